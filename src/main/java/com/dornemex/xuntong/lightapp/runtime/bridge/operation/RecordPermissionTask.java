/*
 * Checks the audio recording permission before a ShowDialogOperation shows its voice dialog;
 * invoke schedules it on the UI thread. On Android M and later it checks through PermissionUtils.
 * Below M, AmrRecorder.record decides, and its answer arrives through RecordPermissionCallback.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.os.Build;

import com.HBIS.yzj.R;

import app.util.ResourceUtils;
import permission.PermissionUtils;
import com.galvonex.utils.AmrRecorder;

class RecordPermissionTask implements Runnable {
    final ShowDialogOperation owner;
    final boolean isNeedFile;
    final String bizKey;

    @Override
    public void run() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtils.hasPermission(owner.activity, "android.permission.RECORD_AUDIO")) {
                owner.showDialog(isNeedFile, bizKey);
            } else {
                // The permission prompt is started, but this call is answered at once with failure
                // code 100; the user's answer to the prompt is not waited for.
                PermissionUtils.requestPermission(owner.activity, 1, "android.permission.RECORD_AUDIO");
                owner.resultSender.setSuccess(false);
                owner.resultSender.setErrorCode(100);
                owner.resultSender.setError(ResourceUtils.getString(R.string.no_permission));
                owner.resultSender.send();
            }
        } else {
            AmrRecorder.record(new RecordPermissionCallback(this));
        }
    }

    RecordPermissionTask(ShowDialogOperation owner, boolean isNeedFile, String bizKey) {
        this.owner = owner;
        this.isNeedFile = isNeedFile;
        this.bizKey = bizKey;
    }
}

/*
 * Receives the recording permission answer from AmrRecorder.record for a RecordPermissionTask.
 * When granted it opens the voice dialog of the task's owner; otherwise it sends that owner a
 * failure with error code 100 and the no_permission message.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import com.HBIS.yzj.R;

import app.util.ResourceUtils;
import com.galvonex.utils.AmrRecorder;

class RecordPermissionCallback implements AmrRecorder.RecordCallback {
    final RecordPermissionTask task;

    @Override
    public void onResult(boolean isGrant) {
        if (isGrant) {
            task.owner.showDialog(task.isNeedFile, task.bizKey);
        } else {
            task.owner.resultSender.setSuccess(false);
            task.owner.resultSender.setErrorCode(100);
            task.owner.resultSender.setError(ResourceUtils.getString(R.string.no_permission));
            task.owner.resultSender.send();
        }
    }

    RecordPermissionCallback(RecordPermissionTask task) {
        this.task = task;
    }
}

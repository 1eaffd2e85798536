/*
 * Records audio for the script through a record-editing dialog and returns the recorded file's
 * details. `handle` reads the allowed duration in minutes and marks the reply async. It then
 * checks recording permission on the UI thread. If permission is available, `showRecordDialog`
 * configures the dialog with the user's voice directory, this operation as listener, and the time
 * limit in seconds. The dialog reports back through `onRecordSuccess` or `onRecordFail`, and each
 * of those sends the reply.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.HBIS.yzj.R;
import com.melvenix.android.recordediter.RecordEditerDialog;
import com.galvonex.utils.AmrRecorder;
import com.galvonex.utils.AppDirs;

import app.util.ResourceUtils;
import jsbridge.JsRequest;
import jsbridge.JsResponse;
import org.json.JSONException;
import org.json.JSONObject;
import permission.PermissionUtils;
import record.RecordInteractiveListener;

/**
 * 录音
 *
 */
public class RecordAudioOperation extends BaseActivityOperation implements RecordInteractiveListener {

    public RecordAudioOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    /** 录音时长（分钟） */
    private int duration;

    /**
     * 显示录音对话框
     */
    private void showRecordDialog() {
        // Recordings go into the current user's voice directory.
        String path = AppDirs.getVoiceDir(getUserId());
        RecordEditerDialog mRecordEditer = new RecordEditerDialog(activity);
        // 设置路径
        mRecordEditer.setRecordPath(path);
        // 设置接口
        mRecordEditer.setRecordListener(this);
        //调用setRecordTime传入时间
        mRecordEditer.setRecordTime(duration * 60);
    }

    @Override
    public void handle(final JsRequest request, final JsResponse response) throws Exception {
        super.handle(request, response);

        JSONObject param = request.getParams();
        if (param == null) {
            response.setSuccess(false);
				response.setError(ResourceUtils.getString(R.string.js_bridge_2));
            return;
        }
        String durationStr = param.optString("duration");
        if (!TextUtils.isEmpty(durationStr)) {
            // `Integer.parseInt` throws NumberFormatException for a non-integer such as "1.5".
            // That exception propagates out of `handle`.
            duration = Integer.parseInt(durationStr);
        } else {
            // An absent or empty duration falls back to one minute.
            duration = 1;
        }
        response.setAsync(true);

        runOnUi(new Runnable() {

            @Override
            public void run() {
                // 6.0 需要动态获取权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (PermissionUtils.hasPermission(activity, Manifest.permission.RECORD_AUDIO)) {
                        showRecordDialog();
                    } else {
                        // The permission request is fired with request code 1, and failure code
                        // 100 is sent immediately without waiting for the user's answer. The
                        // script must call again after granting.
                        PermissionUtils.requestPermission(activity, 1, Manifest.permission.RECORD_AUDIO);
                        resultSender.setSuccess(false);
                        resultSender.setErrorCode(100);
                        resultSender.setError(ResourceUtils.getString(R.string.no_permission));
                        resultSender.send();
                    }
                } else {
                    // Below API 23 permission is not checked at runtime. Instead, the recorder's
                    // callback result decides between opening the dialog and sending failure code
                    // 100.
                    AmrRecorder.record(new AmrRecorder.RecordCallback() {

                        @Override
                        public void onResult(boolean result) {
                            if (result) {
                                showRecordDialog();
                            } else {
                                resultSender.setSuccess(false);
                                resultSender.setErrorCode(100);
						resultSender.setError(ResourceUtils.getString(R.string.no_permission));
                                resultSender.send();
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onRecordFail(String filePath) {
        // The failure message sent to the script is the file path reported by the dialog.
        resultSender.fail(filePath);
    }

    @Override
    public void onRecordSuccess(String filePath, long duration, String wavePath, long size) {
        JSONObject result = new JSONObject();
        try {
            result.put("localId", filePath);
            result.put("len", duration);
            // The `format` key is filled with the wave path the dialog supplies.
            result.put("format", wavePath);
            result.put("size", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        resultSender.success(result);
    }
}

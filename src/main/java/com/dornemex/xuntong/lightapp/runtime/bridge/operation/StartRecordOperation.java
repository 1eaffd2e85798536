/*
 * Starts voice recording for a light app: the RecordService singleton gets the app's save
 * directory, a fresh output file and this operation as callback, then starts on the main thread.
 * The page gets success once start returns, unless onRecordError has already answered.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.Manifest;
import android.app.Activity;

import com.melvenix.android.bizservice.IRecordService;
import com.melvenix.android.bizservice.service.RecordService;

import jsbridge.JsRequest;
import jsbridge.JsResponse;
import jsoperation.JsOperationInterface;

/**
 * startRecord: starts recording the user's voice into the light app's audio directory. stopRecord
 * (RecordAudioOperation2) ends it and answers with the recording's localId; a failure to start is
 * answered here.
 */
public class StartRecordOperation extends BaseOperation implements JsOperationInterface, IRecordService.RecordCallback {

    public StartRecordOperation(Activity activity) {
        super(activity);
    }

    @Override
    public String[] requestPermission() {
        return new String[]{Manifest.permission.RECORD_AUDIO};
    }

    @Override
    public boolean onPermissionDenied(String[] denied) {
        return false;
    }

    @Override
    public void execute(JsRequest request, JsResponse response) throws Exception {
        response.setAsync(true);
        final RecordService service = RecordService.getInstance();
        // The light app's id selects the save directory.
        service.setSaveDir(getAppId());
        service.prepareOutputFile(null);
        // Registered before start so an error raised while starting reaches onRecordError; it is
        // unregistered right after start, so only start-time errors are answered here.
        service.register(this);
        runOnMainThread(() -> {
            service.startRecording(System.currentTimeMillis());
            service.unregister(this);
            // Guards against answering twice when onRecordError already failed the call.
            if (!jsResponse.isSent()) {
                jsResponse.success(null);
            }
        });
    }

    @Override
    public void onRecordStopped(String filePath, long duration, String format, long fileSize, boolean cancel, int maxDuration) {
    }

    @Override
    public void onRecordError(IRecordService.ErrorType errorType, String message, boolean cancel) {
        // Permission errors map to code 100, every other error type to 200.
        jsResponse.setErrorCode(errorType == IRecordService.ErrorType.PERMISSION_ERROR ? 100 : 200);
        jsResponse.fail(message);
    }
}

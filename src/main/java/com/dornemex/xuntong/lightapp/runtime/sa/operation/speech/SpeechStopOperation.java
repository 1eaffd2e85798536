/*
 * Stops speech recognition by cancelling the shared recognizer and replies success at once, even
 * when there is no recognizer and cancel does nothing.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.speech;

import android.app.Activity;

import com.dornemex.xuntong.lightapp.runtime.bridge.operation.BaseOperation;

import jsbridge.JsRequest;
import jsbridge.JsResponse;

/**
 * 语音停止识别
 */

public class SpeechStopOperation extends BaseOperation {
    public SpeechStopOperation(Activity activity) {
        super(activity);
    }

    @Override
    public void execute(JsRequest request, JsResponse response) throws Exception {
        SpeechRecognizeService.getInstance().cancel();
        response.setSuccess(true);
    }
}

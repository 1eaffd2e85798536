/*
 * Starts speech recognition for a page and streams each recognizer event back as a status object.
 * execute refuses when SpeechRecognizeService already reports listening. Otherwise it marks the
 * reply async and, on the main thread, registers this operation and starts the shared recognizer.
 * Each SpeechListener callback rebuilds resultJson with a status number and pushes it through
 * jsResponse.notifyData: 1 begin, 2 end, 3 volume, 4 error, 5 result. End and error unregister the
 * operation, so later events from the service no longer reach it.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.speech;

import android.Manifest;
import android.app.Activity;

import com.HBIS.yzj.R;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.BaseOperation;

import jsbridge.JsRequest;
import jsbridge.JsResponse;

import jsoperation.JsOperationInterface;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.ResourceUtils;

/**
 * 语音识别
 */

public class SpeechRecognizeOperation extends BaseOperation implements SpeechListener, JsOperationInterface {

    /**
     * Replaced on each event by putStatus, so fields from one event never carry into the next.
     */
    private JSONObject resultJson;

    public SpeechRecognizeOperation(Activity activity) {
        super(activity);
    }

    @Override
    public String[] requestPermission() {
        return new String[]{Manifest.permission.RECORD_AUDIO};
    }

    @Override
    public boolean onPermissionDenied(String[] result) {
        permission.PermissionUtils.showPermissionDialog(activity, null, ResourceUtils.getString(R.string.js_record_permission));
        return false;
    }

    @Override
    public void execute(JsRequest request, JsResponse response) throws Exception {
        // The busy reply is sent without setAsync, so the page gets the failure directly instead
        // of a stream of events.
        if (SpeechRecognizeService.getInstance().isListening2()) {
            jsResponse.setSuccess(false);
            jsResponse.setError("the speech recognize is listening");
        } else {
            startSpeech();
        }
    }

    private void startSpeech() {
        // Async because the results arrive later through notifyData.
        jsResponse.setAsync(true);

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                startListening();
            }
        });
    }

    /**
     * Starts a fresh object holding only the status. It returns false only if that put throws, and
     * callers then send nothing for the event.
     */
    private boolean putStatus(int status) {
        resultJson = new JSONObject();
        try {
            resultJson.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private void startListening() {
        // Registering before starting means the earliest callbacks, such as begin of speech,
        // already have this listener.
        SpeechRecognizeService.getInstance().register(this);
        SpeechRecognizeService.getInstance().startListening();
    }

    private void stopSpeech() {
        SpeechRecognizeService.getInstance().unregister(this);
    }

    @Override
    public void onError(String errorCode, String error) {
        if (putStatus(4)) {
            try {
                // errorCode is always sent as "1", and errorMessage carries the engine's error
                // text.
                resultJson.put("errorCode", "1");
                resultJson.put("errorMessage", error);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsResponse.notifyData(resultJson);
        }
        stopSpeech();
    }

    @Override
    public void onResult(String what, boolean end, String allWhat) {
        // Results do not unregister; only end of speech or an error ends the session for this
        // operation.
        if (putStatus(5)) {
            try {
                resultJson.put("result", what);
                resultJson.put("isLast", end);
                resultJson.put("allResult", allWhat);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsResponse.notifyData(resultJson);
        }
    }

    @Override
    public void onEndOfSpeech() {
        if (putStatus(2)) {
            jsResponse.notifyData(resultJson);
        }
        stopSpeech();
    }

    @Override
    public void onBeginOfSpeech() {
        if (putStatus(1)) {
            jsResponse.notifyData(resultJson);
        }
    }

    @Override
    public void onVolumeChanged(float percent) {
        if (putStatus(3)) {
            try {
                // percent is forwarded as the engine reports it, with no scaling.
                resultJson.put("percent", percent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsResponse.notifyData(resultJson);
        }
    }
}

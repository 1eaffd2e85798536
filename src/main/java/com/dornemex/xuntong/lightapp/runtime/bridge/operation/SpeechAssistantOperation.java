/*
 * Shows a voice-input popup and sends the recognised text back to the page. invoke stores the
 * request data as options and checks microphone access on the main thread: from Android M through
 * the RECORD_AUDIO runtime permission, on older versions through a trial AmrRecorder recording.
 * With access, showPopup creates a SpeechAssistantPopup once, registers this object as its
 * VoiceResultListener and shows it with the stored options. onSuccess and onFailure then answer
 * the call.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.utils.AmrRecorder;

import jsbridge.JsRequest;
import jsbridge.JsResponse;
import app.util.ResourceUtils;
import permission.PermissionUtils;
import webapi.AppIdSource;
import voice.SpeechAssistantPopup;
import voice.VoiceResultListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 语音助手
 */
public class SpeechAssistantOperation extends BaseOperation implements VoiceResultListener {

    /**
     * Created on the first show and reused by later invokes on the same instance.
     */
    private SpeechAssistantPopup popup;

    /**
     * Request data from the latest invoke, which showPopup hands to the popup.
     */
    private JSONObject options;

    @Override
    public void invoke(JsRequest request, JsResponse response) throws Exception {
        response.setKeepAlive(true);
        options = request.getData();
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String permission = Manifest.permission.RECORD_AUDIO;
                    if (PermissionUtils.hasPermission(activity, permission)) {
                        showPopup();
                    } else {
                        // Without the permission, the system request is started but this call
                        // fails at once with error code 100, so the page must call again once
                        // access is granted.
                        PermissionUtils.requestPermission(activity, 1, permission);
                        resultSender.setSuccess(false);
                        resultSender.setErrorCode(100);
                        resultSender.setMessage(ResourceUtils.getString(R.string.no_permission));
                        resultSender.finish();
                    }
                } else {
                    // Below M there is no runtime permission, so a recording attempt decides
                    // access; if it fails, the reply is the same error 100.
                    AmrRecorder.record(new AmrRecorder.RecordCallback() {
                        @Override
                        public void onResult(boolean result) {
                            if (result) {
                                showPopup();
                            } else {
                                resultSender.setSuccess(false);
                                resultSender.setErrorCode(100);
                                resultSender.setMessage(ResourceUtils.getString(R.string.no_permission));
                                resultSender.finish();
                            }
                        }
                    });
                }
            }
        });
    }

    private void showPopup() {
        // Returns without sending any answer when the activity is gone or finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (popup == null) {
            View view = LayoutInflater.from(activity).inflate(R.layout.pop_speed_assistant, null);
            popup = new SpeechAssistantPopup(activity, view);
            popup.setListener(this);
        }
        popup.show(options);
    }

    public SpeechAssistantOperation(Activity activity) {
        super(activity);
    }

    @Override
    public void onSuccess(String text, String sourceId) {
        // The reply carries the recognised text and the current user's id and open_eid from Me.
        // appId is added only when an AppIdSource service is found, and sourceId is not sent.
        JSONObject jsonObject = new JSONObject();
        try {
            AppIdSource provider = (AppIdSource) getService(AppIdSource.class);
            jsonObject.put("text", text);
            jsonObject.put("personId", Me.get().id);
            jsonObject.put("eid", Me.get().open_eid);
            if (provider != null) {
                jsonObject.put("appId", provider.getAppId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        resultSender.success(jsonObject);
    }

    @Override
    public void onFailure() {
        // A voice failure ends the call with an empty message.
        resultSender.fail("");
    }
}

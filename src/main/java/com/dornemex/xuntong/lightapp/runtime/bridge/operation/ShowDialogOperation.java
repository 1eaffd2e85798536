/*
 * Records voice input in a bottom dialog and returns the recognized text, plus a file id when
 * present, to the web page. invoke marks the response async and passes isNeedFile and bizKey to a
 * RecordPermissionTask on the UI thread. That task calls showDialog once recording is permitted.
 * The dialog then answers through onResult or onCancel, each replying to the page via
 * resultSender.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.HBIS.yzj.R;

import org.json.JSONException;
import org.json.JSONObject;

import jsbridge.JsRequest;
import jsbridge.JsResponse;
import voice.VoiceInputDialog;
import voice.VoiceResultListener;

/**
 * 底部弹出式录音上传
 */
public class ShowDialogOperation extends BaseOperation implements VoiceResultListener {

    private VoiceInputDialog dialog = null;

    public ShowDialogOperation(Activity activity) {
        super(activity);
    }

    /**
     * Package-visible so the permission task and its callback can open the dialog; each call
     * replaces the stored dialog. The back key cancels the recording and is consumed, so it does
     * not close the dialog directly.
     */
    final void showDialog(boolean isNeedFile, String bizKey) {
        dialog = new VoiceInputDialog(activity, R.style.v9DialogStyle);
        dialog.setSaveAudio(isNeedFile);
        dialog.setBizType(bizKey);
        dialog.setCallback(this);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.cancelRecord();
                    return true;
                }
                return false;
            }
        });
        dialog.show();
    }

    @Override
    public void invoke(final JsRequest jsRequest, JsResponse jsResponse) throws Exception {

        jsResponse.setAsync(true);
        final JSONObject jsonObject = jsRequest.getParams();
        final boolean isNeedFile = jsonObject.optBoolean("isNeedFile", false);
        final String bizKey = jsonObject.optString("bizKey");

        runOnUi(new RecordPermissionTask(this, isNeedFile, bizKey));
    }

    @Override
    public void onResult(String text, String fileId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("text", text);
            // The fileId key is left out when the id is empty.
            if (!TextUtils.isEmpty(fileId)) {
                jsonObject.put("fileId", fileId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        resultSender.success(jsonObject);
    }

    @Override
    public void onCancel() {
        resultSender.fail("");
    }


}

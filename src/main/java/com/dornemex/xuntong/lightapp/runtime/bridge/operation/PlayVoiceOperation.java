package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;

import com.HBIS.yzj.R;

import org.json.JSONObject;

import app.util.ResourceUtils;
import jsbridge.JsRequest;
import jsbridge.JsResponse;

/** playVoice: plays the voice with localId (a recording or a downloaded voice); the call is answered when it has played to its end. */
public class PlayVoiceOperation extends BaseOperation {

    public PlayVoiceOperation(Activity activity) {
        super(activity);
    }

    @Override
    public void handle(JsRequest request, final JsResponse response) throws Exception {
        JSONObject params = request.getParams();
        final String localId = params == null ? "" : params.optString("localId");
        if (localId.isEmpty()) {
            response.fail(ResourceUtils.getString(R.string.js_bridge_2));
            return;
        }
        response.setAsync(true);
        runOnMainThread(() -> {
            try {
            VoicePlayer.getInstance().play(localId, response);
            } catch (Exception e) {
                response.fail(e.getMessage());
            }
        });
    }
}

/*
 * Pauses playback in the shared VoicePlayer by localId, answering the page once the main thread
 * has tried the pause.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;

import com.HBIS.yzj.R;

import org.json.JSONObject;

import app.util.ResourceUtils;
import jsbridge.JsRequest;
import jsbridge.JsResponse;

/** pauseVoice: pauses the voice with localId; playVoice goes on from there. */
public class PauseVoiceOperation extends BaseOperation {

    public PauseVoiceOperation(Activity activity) {
        super(activity);
    }

    @Override
    public void handle(JsRequest request, final JsResponse response) throws Exception {
        JSONObject params = request.getParams();
        // Missing params and a missing localId both become "" and fail at once.
        final String localId = params == null ? "" : params.optString("localId");
        if (localId.isEmpty()) {
            response.fail(ResourceUtils.getString(R.string.js_bridge_2));
            return;
        }
        // The response is marked async before the main-thread task, which answers it later with
        // exactly one of success or fail.
        response.setAsync(true);
        runOnMainThread(() -> {
            try {
            // The pause returns false when that voice is not playing, and the page is told which
            // localId it was.
            if (!VoicePlayer.getInstance().pause(localId)) {
                response.fail("voice is not playing: " + localId);
                return;
            }
            response.success(null);
            } catch (Exception e) {
                response.fail(e.getMessage());
            }
        });
    }
}

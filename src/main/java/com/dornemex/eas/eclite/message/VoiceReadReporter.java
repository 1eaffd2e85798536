/*
 * Sends a token request carrying only the msgId to voiceRead.action, so that the server marks the
 * voice message as heard. The request runs on a new thread named "voice-read", so report returns
 * without waiting, and the reply is read into a response that decodes nothing.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.BaseOpenResponse;
import com.dornemex.eas.eclite.support.net.BaseOpenTokenRequest;
import com.dornemex.eas.eclite.support.net.RequestSender;

import org.json.JSONObject;

/** Tells the server that a received voice message has been listened to. */
public final class VoiceReadReporter {
    private VoiceReadReporter() {
    }

    static final class VoiceReadRequest extends BaseOpenTokenRequest {
        final String msgId;

        VoiceReadRequest(String msgId) {
            this.msgId = msgId;
        }

        @Override
        public void initRequest() {
            setMode(2);
            setUrl(1, "ecLite/convers/voiceRead.action");
        }

        @Override
        public JSONObject getJsonBody() throws Exception {
            return new JSONObject().put("msgId", msgId);
        }
    }

    public static void report(final String msgId) {
        // A null or empty msgId returns at once, so no thread is started and no request is sent.
        if (msgId == null || msgId.isEmpty()) {
            return;
        }
        // The anonymous response has an empty decodeBody, so nothing from the reply reaches the
        // caller.
        new Thread(() -> RequestSender.send(new VoiceReadRequest(msgId), new BaseOpenResponse() {
            @Override
            protected void decodeBody(JSONObject json) {
            }
        }), "voice-read").start();
    }
}

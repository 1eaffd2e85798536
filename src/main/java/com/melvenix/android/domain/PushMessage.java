package com.melvenix.android.domain;

import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A push notification's payload, kept as its JSON text and handed to the home screen in an intent.
 */
public class PushMessage implements Serializable {
    private final String json;

    private PushMessage(String json) {
        this.json = json;
    }

    /** Null when the text is not a JSON object. */
    public static PushMessage fromJSON(String json) {
        try {
            return new PushMessage(new JSONObject(json).toString());
        } catch (JSONException e) {
            return null;
        }
    }

    public String getJson() {
        return json;
    }

    public static void helpPutIntentExtra(Intent intent, PushMessage pushMessage) {
        intent.putExtra("NOTIFICATION_BAIDU_PUSH_MESSAGE", pushMessage);
        intent.putExtra("NOTIFICATION_BAIDU_PUSH_MESSAGE_AS_JSONSTR", pushMessage.json);
    }
}

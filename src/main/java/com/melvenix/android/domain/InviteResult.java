package com.melvenix.android.domain;

import org.json.JSONObject;

/**
 * The short invitation link the invite answer gives.
 */
public class InviteResult {
    public final String url;

    public InviteResult(JSONObject json) {
        url = json.optString("url");
    }
}

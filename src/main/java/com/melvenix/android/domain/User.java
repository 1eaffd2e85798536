/*
 * Builds the signed-in account from its stored profile JSON text.
 */
package com.melvenix.android.domain;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in account as its stored profile JSON gives it.
 */
public class User {
    public String id;
    public String email;
    public String profileImageUrl;

    /**
     * Null, empty or unparseable text leaves all three fields null, and the parse error is only
     * printed. Keys that are absent from valid JSON yield empty strings through optString.
     */
    public User(String json) {
        if (json == null || json.isEmpty()) {
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            id = object.optString("id");
            email = object.optString("email");
            profileImageUrl = object.optString("profileImageUrl");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

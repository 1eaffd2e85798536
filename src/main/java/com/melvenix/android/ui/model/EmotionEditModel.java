package com.melvenix.android.ui.model;

import android.text.TextUtils;

import app.prefs.AppPrefs;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The user's own (collected) emotions, kept as the JSON array of their file ids.
 */
public class EmotionEditModel {
    private static final String KEY_CUSTOM_EMOTIONS = "custom_emotion_file_ids";

    /** Whether the emotion of this file is among the collected ones already. */
    public boolean containsEmotion(String fileId) {
        String saved = AppPrefs.getInstance().getStringOrDefault(KEY_CUSTOM_EMOTIONS, "");
        if (TextUtils.isEmpty(fileId) || TextUtils.isEmpty(saved)) {
            return false;
        }
        try {
            JSONArray ids = new JSONArray(saved);
            for (int i = 0; i < ids.length(); i++) {
                if (fileId.equals(ids.optString(i))) {
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
}

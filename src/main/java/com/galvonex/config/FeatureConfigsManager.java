package com.galvonex.config;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * 功能配置: the feature switches and values the server hands to the client ("jobNoLogin",
 * "groupManagerCount", "disableFeatures", ...), kept in the SharedPreferences file
 * "feature_configs" so they last across launches. A key that was never delivered reads as the
 * default the caller gives.
 */
public class FeatureConfigsManager {

    private static volatile FeatureConfigsManager instance;

    private final SharedPreferences prefs;

    private FeatureConfigsManager(Context context) {
        prefs = context.getSharedPreferences("feature_configs", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new FeatureConfigsManager(context.getApplicationContext());
    }

    public static FeatureConfigsManager getInstance() {
        return instance;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object value = prefs.getAll().get(key);
        if (value == null) {
            return defaultValue;
        }
        return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(String.valueOf(value));
    }

    /** Keeps each switch and value that the server handed over, as text under its key. */
    public void save(JSONObject configs) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Iterator<String> keys = configs.keys(); keys.hasNext(); ) {
            String key = keys.next();
            editor.putString(key, configs.optString(key));
        }
        editor.apply();
    }

    public String getString(String key, String defaultValue) {
        Object value = prefs.getAll().get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }
}

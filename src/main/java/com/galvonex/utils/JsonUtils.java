/*
 * Thin wrappers over org.json and Gson that turn JSON text into lists, string arrays and objects,
 * and put values into a JSONObject without checked exceptions. Parse failures become null; put
 * failures are printed and ignored.
 */
package com.galvonex.utils;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import util.GsonHolder;

public class JsonUtils {
    /** A JSON array read as a list of the class. */
    public static <T> List<T> parseList(String json, Class<T> clazz) {
        // TypeToken builds List<clazz> at run time so Gson creates clazz elements rather than
        // generic maps.
        return GsonHolder.getGson().fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }

    public static String[] toStringArray(final JSONArray array) {
        // Null, not an empty array, for null or empty input, so callers must check for null.
        if (array == null || array.length() == 0) {
            return null;
        }
        final String[] stringArray = new String[array.length()];
        for (int i = 0; i < array.length(); i++) {
            // optString turns non-string elements into text.
            stringArray[i] = array.optString(i);
        }
        return stringArray;
    }

    public static void putInt(@NonNull JSONObject object, @NonNull String name, int value) {
        try {
            // On JSONException the stack trace is printed and the object is left unchanged.
            object.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void putString(@NonNull JSONObject object, @NonNull String name, String value) {
        try {
            object.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void putLong(@NonNull JSONObject object, @NonNull String name, long value) {
        try {
            object.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * With org.json's put, a null value removes name from the object instead of storing it; this
     * applies to putString too.
     */
    public static void putObject(@NonNull JSONObject object, @NonNull String name, Object value) {
        try {
            object.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static JSONArray parseJsonArray(String arr) {
        JSONArray array = null;
        try {
            // Any exception, from malformed or null text alike, yields null.
            array = new JSONArray(arr);
        } catch (Exception e) {
            array = null;
        }
        return array;
    }

    public static JSONObject parseJsonObject(String arr) {
        JSONObject object = null;
        try {
            object = new JSONObject(arr);
        } catch (Exception e) {
            object = null;
        }
        return object;
    }
}

package elbs;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import config.AppContextHolder;

/**
 * The location data a light app collects on the device (elbs.*): records the page hands in, each
 * given an id and the time it was taken, kept per light app until the page removes them.
 */
final class ElbsStore {

    private ElbsStore() {
    }

    private static SharedPreferences prefs() {
        return AppContextHolder.getContext().getSharedPreferences("js_elbs", Context.MODE_PRIVATE);
    }

    static synchronized JSONArray read(String appId) throws JSONException {
        return new JSONArray(prefs().getString(String.valueOf(appId), "[]"));
    }

    private static void write(String appId, JSONArray records) {
        prefs().edit().putString(String.valueOf(appId), records.toString()).apply();
    }

    static synchronized JSONObject add(String appId, JSONObject data) throws JSONException {
        JSONArray records = read(appId);
        JSONObject record = new JSONObject()
                .put("id", String.valueOf(System.nanoTime()))
                .put("time", System.currentTimeMillis())
                .put("data", data);
        records.put(record);
        write(appId, records);
        return record;
    }

    /** Removes the record with the id, or all records when id is empty; the number removed. */
    static synchronized int remove(String appId, String id) throws JSONException {
        JSONArray records = read(appId);
        JSONArray kept = new JSONArray();
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.getJSONObject(i);
            if (id != null && !id.isEmpty() && !id.equals(record.optString("id"))) {
                kept.put(record);
            }
        }
        write(appId, kept);
        return records.length() - kept.length();
    }
}

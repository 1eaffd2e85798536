/*
 * Answers storage.getItem with {"value": v} read from the app's preferences; a call without key
 * fails before any read.
 */
package storage;

import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/** storage.getItem: the value stored under key, null when there is none. */
public class StorageGetItemOperation extends StorageOperation {

    @Override
    protected void execute(SharedPreferences storage, Params params) {
        if (params.key == null) {
            error("key is empty");
            return;
        }
        try {
            // An absent key gives JSONObject.NULL, because put with a plain null would drop the
            // value field from the reply.
            success(new JSONObject().put("value", storage.contains(params.key)
                    ? storage.getString(params.key, null) : JSONObject.NULL));
        } catch (JSONException e) {
            error(e.getMessage());
        }
    }
}

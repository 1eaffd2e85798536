/*
 * Answers storage.setItem by storing value as a string under key, replying with an empty object.
 */
package storage;

import android.content.SharedPreferences;

import org.json.JSONObject;

/** storage.setItem: stores value under key. */
public class StorageSetItemOperation extends StorageOperation {

    @Override
    protected void execute(SharedPreferences storage, Params params) {
        if (params.key == null) {
            error("key is empty");
            return;
        }
        // A null value works like removeItem here, since putString with null removes the entry.
        storage.edit().putString(params.key, params.value).apply();
        success(new JSONObject());
    }
}

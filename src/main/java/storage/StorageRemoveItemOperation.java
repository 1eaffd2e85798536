/*
 * Answers storage.removeItem by removing key from the app's preferences; an absent key still
 * succeeds.
 */
package storage;

import android.content.SharedPreferences;

import org.json.JSONObject;

/** storage.removeItem: drops the value stored under key. */
public class StorageRemoveItemOperation extends StorageOperation {

    @Override
    protected void execute(SharedPreferences storage, Params params) {
        if (params.key == null) {
            error("key is empty");
            return;
        }
        // apply writes in the background, so the reply does not wait for the disk.
        storage.edit().remove(params.key).apply();
        success(new JSONObject());
    }
}

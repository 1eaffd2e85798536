package storage;

import android.content.SharedPreferences;

import org.json.JSONObject;

/** storage.clear: drops everything the light app stored. */
public class StorageClearOperation extends StorageOperation {

    @Override
    protected void execute(SharedPreferences storage, Params params) {
        storage.edit().clear().apply();
        success(new JSONObject());
    }
}

/*
 * Writes and deletes a web app's key-value pairs in HybridStorageCacheItem, keyed by appId plus
 * dataKey; the context argument is not kept.
 */
package com.melvenix.android.dao;

import android.content.ContentValues;
import android.content.Context;

/**
 * Key-value data a hybrid (web) app keeps in the user's local database, per app id.
 */
public class HybridStorageDataHelper {
    public HybridStorageDataHelper(Context context) {
    }

    public void saveData(String appId, String key, String value) {
        ContentValues values = new ContentValues();
        values.put("appId", appId);
        values.put("dataKey", key);
        values.put("value", value);
        // replace overwrites the row with the same appId and key, so saving one key twice keeps
        // only the last value.
        DaoManager.getInstance().getWritableDatabase().replace("HybridStorageCacheItem", null, values);
    }

    public void deleteData(String appId, String key) {
        DaoManager.getInstance().getWritableDatabase().delete("HybridStorageCacheItem", "appId=? AND dataKey=?",
                new String[]{appId, key});
    }
}

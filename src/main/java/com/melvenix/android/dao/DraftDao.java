/*
 * Keeps the two draft ids of a group in one DraftCacheItem row keyed by groupId, writing one
 * column at a time so the other column is kept.
 */
package com.melvenix.android.dao;

import android.content.ContentValues;

import com.tencent.wcdb.database.SQLiteDatabase;

/**
 * The ids of a group's draft messages: the saved draft and the latest one (extra).
 */
public final class DraftDao {
    private DraftDao() {
    }

    public static void saveDraft(String groupId, String draftId) {
        save(groupId, "draftId", draftId);
    }

    public static void saveExtra(String groupId, String extra) {
        save(groupId, "extra", extra);
    }

    private static void save(String groupId, String column, String value) {
        SQLiteDatabase db = DaoManager.getDatabase(groupId, true);
        ContentValues values = new ContentValues();
        values.put(column, value);
        // Update first; when no row matches, groupId is added and the row inserted, so saveExtra
        // on a new group leaves draftId null.
        if (db.update("DraftCacheItem", values, "groupId=?", new String[]{groupId}) == 0) {
            values.put("groupId", groupId);
            db.insert("DraftCacheItem", null, values);
        }
    }
}

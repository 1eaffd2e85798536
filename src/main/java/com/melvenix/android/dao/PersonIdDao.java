/*
 * Records person ids in PersonIdCacheItem together with a status and a type, and checks a list of
 * ids against that table with one query per id.
 */
package com.melvenix.android.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The person ids whose details have been fetched, so group members are fetched only once.
 */
public final class PersonIdDao {
    private static final PersonIdDao INSTANCE = new PersonIdDao();

    public static PersonIdDao getInstance() {
        return INSTANCE;
    }

    /** The ids of the list that are not stored yet. */
    public List<String> findMissingPersons(List<String> personIds) {
        // Keeps the input order, and an id that is missing and listed twice appears twice. Each id
        // costs one query on the readable database.
        List<String> missing = new ArrayList<>();
        SQLiteDatabase db = DaoManager.getInstance().getReadableDatabase();
        for (String personId : personIds) {
            try (Cursor cursor = db.rawQuery("SELECT 1 FROM PersonIdCacheItem WHERE personId=?", new String[]{personId})) {
                if (!cursor.moveToFirst()) {
                    missing.add(personId);
                }
            }
        }
        return missing;
    }

    public void savePersons(List<String> personIds, int status, int type) {
        SQLiteDatabase db = DaoManager.getInstance().getWritableDatabase();
        // One transaction for the whole batch; replace overwrites an id already stored with the
        // new status and type.
        db.beginTransaction();
        try {
            for (String personId : personIds) {
                ContentValues values = new ContentValues();
                values.put("personId", personId);
                values.put("status", status);
                values.put("type", type);
                db.replace("PersonIdCacheItem", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            // endTransaction runs in finally, so a throw before setTransactionSuccessful rolls the
            // whole batch back.
            db.endTransaction();
        }
    }
}

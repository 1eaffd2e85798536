/*
 * Maps each call on a uri to the same call on the table named by the uri's last path segment, in
 * the one database DaoManager hands out. A read sets the cursor's notification uri, and each write
 * notifies that uri once it finishes, so loaders on a uri reload after writes to it.
 */
package com.melvenix.android.dao;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.tencent.wcdb.database.SQLiteDatabase;

/**
 * Content provider over the user's local database: the last path segment of a uri names the
 * table. Changes are announced on the uri so cursor loaders reload.
 */
public class MelvenixProvider extends ContentProvider {
    public static final String AUTHORITY = "com.HBIS.yzj.melvenix";
    /**
     * Its last segment selects the GroupCacheItem table.
     */
    public static final Uri GROUP_URI = Uri.parse("content://" + AUTHORITY + "/GroupCacheItem");

    @Override
    public boolean onCreate() {
        return true;
    }

    private static SQLiteDatabase db(boolean writable) {
        // The group id is null; DaoManager returns the same database for any group id.
        return DaoManager.getDatabase(null, writable);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = db(false).query(uri.getLastPathSegment(), projection, selection, selectionArgs, null, null,
                sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // insert gives -1 when it fails, and then null is returned; otherwise the row id is
        // appended, for example .../GroupCacheItem/12.
        long id = db(true).insert(uri.getLastPathSegment(), null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return id < 0 ? null : Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = db(true);
        int count = 0;
        // One transaction for all rows; an insert that fails returns -1 and is skipped, not
        // counted, without rolling back the rest. Five values with one failing give 4.
        db.beginTransaction();
        try {
            for (ContentValues value : values) {
                if (db.insert(uri.getLastPathSegment(), null, value) >= 0) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Notified once, after the transaction ends, even when no row was inserted.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The change is announced even when no row matched and the count is 0.
        int count = db(true).delete(uri.getLastPathSegment(), selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = db(true).update(uri.getLastPathSegment(), values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}

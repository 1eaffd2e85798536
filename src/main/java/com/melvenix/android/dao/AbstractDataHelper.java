/*
 * Gives a subclass the five generic content-resolver calls (insert, bulkInsert, update, delete,
 * query) against the uri it names, and leaves the typed row operations, the deletions by count and
 * the cursor loader to the subclass. Each generic call looks up getContentUri() again and passes
 * its arguments through unchanged, so the subclass's uri alone decides which table is touched.
 */
package com.melvenix.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.loader.content.CursorLoader;

import java.util.List;

/**
 * Reads and writes one table through its content provider (getContentUri), so that cursor
 * loaders watching the uri see every change. Subclasses map rows to T.
 */
public abstract class AbstractDataHelper<T> {
    private final Context context;

    protected AbstractDataHelper(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Called afresh by every generic operation below rather than cached, so it must return the
     * same uri each time.
     */
    protected abstract Uri getContentUri();

    public Uri insert(ContentValues values) {
        return context.getContentResolver().insert(getContentUri(), values);
    }

    public int bulkInsert(ContentValues[] values) {
        return context.getContentResolver().bulkInsert(getContentUri(), values);
    }

    public int update(ContentValues values, String where, String[] whereArgs) {
        return context.getContentResolver().update(getContentUri(), values, where, whereArgs);
    }

    public int delete(String where, String[] whereArgs) {
        return context.getContentResolver().delete(getContentUri(), where, whereArgs);
    }

    /**
     * The cursor comes straight from the resolver; the caller owns it and must close it.
     */
    public Cursor query(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return context.getContentResolver().query(getContentUri(), projection, selection, selectionArgs, sortOrder);
    }

    public abstract T query(String id);

    public abstract int update(T item);

    public abstract int delelteItem(T item);

    public abstract void bulkInsert(List<T> list);

    public abstract int deleteAll();

    public abstract int deleteMore(int count);

    public abstract CursorLoader getCursorLoader();
}

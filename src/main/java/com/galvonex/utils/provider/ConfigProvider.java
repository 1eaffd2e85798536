/*
 * Serves read-only configuration lookups through a content provider. A query picks the string or
 * the long lookup by URI path and passes the key as its only selection argument. It gets back a
 * one-column cursor named value with one row. query depends on the URI matcher built in onCreate.
 * Every write, delete or type request throws.
 */
package com.galvonex.utils.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import config.ConfigStore;

public class ConfigProvider extends ContentProvider {

    private UriMatcher uriMatcher;

    @Override
    public boolean onCreate() {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Path getString maps to code 1 and getLong to code 2 under the same authority; any other
        // URI gets NO_MATCH, skips both cases and returns a null cursor.
        uriMatcher.addURI("com.HBIS.yzj.configProvider", "getString", 1);
        uriMatcher.addURI("com.HBIS.yzj.configProvider", "getLong", 2);
        return true;
    }


    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // The key comes only from selectionArgs; projection, selection and sort order are ignored,
        // and zero or several args give null.
        if (selectionArgs == null || selectionArgs.length != 1) {
            return null;
        }
        MatrixCursor matrixCursor = null;
        String key = selectionArgs[0];
        int match = uriMatcher.match(uri);
        switch (match) {
            case 1:
                String str_value = ConfigStore.getString(key);
                // A null or empty string counts as absent, so the caller gets a null cursor rather
                // than a row.
                if (!TextUtils.isEmpty(str_value)) {
                    matrixCursor = new MatrixCursor(new String[]{"value"});
                    matrixCursor.addRow(new Object[]{str_value});
                }
                break;
            case 2:
                // The long case has no absence check and always yields a row with whatever
                // ConfigStore returns.
                long long_value = ConfigStore.getLong(key);
                matrixCursor = new MatrixCursor(new String[]{"value"});
                matrixCursor.addRow(new Object[]{long_value});
                break;
        }
        return matrixCursor;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        throw new UnsupportedOperationException("cannot support");
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        throw new UnsupportedOperationException("cannot support");
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        throw new UnsupportedOperationException("cannot support");
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        throw new UnsupportedOperationException("cannot support");
    }
}

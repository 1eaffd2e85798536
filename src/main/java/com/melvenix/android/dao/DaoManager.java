package com.melvenix.android.dao;

import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;

/**
 * Hands out the signed-in user's local database (see KdDatabaseHelper). Messages, groups and
 * participants of inner and external chats all live in that one file, so the group and
 * participant accessors return the same database.
 */
public final class DaoManager {
    private static final DaoManager INSTANCE = new DaoManager();

    private DaoManager() {
    }

    public static DaoManager getInstance() {
        return INSTANCE;
    }

    /** Opens the database early, so its tables exist before the first screen reads them. */
    public static void init() {
        getInstance().getWritableDatabase();
    }

    public static SQLiteOpenHelper getHelper() {
        return KdDatabaseHelper.getInstance();
    }

    public SQLiteDatabase getWritableDatabase() {
        return KdDatabaseHelper.getInstance().getWritableDatabase();
    }

    public SQLiteDatabase getReadableDatabase() {
        return KdDatabaseHelper.getInstance().getReadableDatabase();
    }

    public static SQLiteDatabase getDatabase(String groupId, boolean writable) {
        return writable ? INSTANCE.getWritableDatabase() : INSTANCE.getReadableDatabase();
    }

    public static SQLiteDatabase getGroupDatabase(String xtId, boolean writable) {
        return getDatabase(xtId, writable);
    }

    public static SQLiteDatabase getParticipantDatabase(String xtId, boolean writable) {
        return getDatabase(xtId, writable);
    }

    /** Closes the database; the next access opens it again. */
    public static void close() {
        KdDatabaseHelper.release();
    }

    /** On sign-out: closes the database of the user who leaves. */
    public static void reset() {
        close();
    }
}

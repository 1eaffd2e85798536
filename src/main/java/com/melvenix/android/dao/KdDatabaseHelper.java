/*
 * Keeps one open helper at a time, bound to the user id Cache reports, and swaps it when that id
 * changes. Table creation runs in both onCreate and onUpgrade and can be repeated: each store
 * table is created only when sqlite_master lacks it, and the DAO tables use CREATE TABLE IF NOT
 * EXISTS. DaoManager reaches the helper through getInstance and closes it through release.
 */
package com.melvenix.android.dao;

import android.database.Cursor;

import com.dornemex.eas.eclite.cache.CardMsgStore;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.cache.GeneralMsgChgStore;
import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.cache.GroupNicknameStore;
import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.cache.MsgExtFieldsStore;
import com.dornemex.eas.eclite.cache.PublicGroupCacheItem;
import com.dornemex.eas.eclite.cache.QuickExprStore;
import com.dornemex.eas.eclite.cache.RecentContactCacheItem;
import com.dornemex.eas.eclite.cache.TagRingCacheItem;
import com.dornemex.eas.eclite.commons.store.Store;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;

import config.AppContextHolder;

/**
 * Opens the signed-in user's local database ("kdweibo_<user>.db") and creates its tables: the
 * stores plus the participant, draft, robot, company, person-id, mark and hybrid-storage tables of the DAOs.
 */
public class KdDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Raising it makes an existing file run onUpgrade, which only adds the tables that are
     * missing.
     */
    private static final int VERSION = 1;
    private static KdDatabaseHelper instance;
    private static String instanceUser;

    /**
     * Each store supplies its own create SQL; these tables are created only when absent, checked
     * by store name.
     */
    private static final Store[] STORES = {MsgCacheItem.DUMY, GroupCacheItem.DUMY, PublicGroupCacheItem.DUMY,
            RecentContactCacheItem.DUMY, GroupNicknameStore.DUMY, QuickExprStore.DUMY, MsgExtFieldsStore.DUMY,
            GeneralMsgChgStore.DUMY, CardMsgStore.DUMY, TagRingCacheItem.DUMY};

    private static final String[] TABLES = {
            "CREATE TABLE IF NOT EXISTS ParticipantCacheItem (groupId TEXT NOT NULL, personId TEXT NOT NULL,"
                    + " PRIMARY KEY (groupId, personId))",
            "CREATE TABLE IF NOT EXISTS DraftCacheItem (groupId TEXT PRIMARY KEY NOT NULL, draftId TEXT, extra TEXT)",
            "CREATE TABLE IF NOT EXISTS PlatformChatbotCacheItem (groupId TEXT PRIMARY KEY NOT NULL, robots TEXT)",
            "CREATE TABLE IF NOT EXISTS MyCompanyCacheItem (networkId TEXT PRIMARY KEY NOT NULL, networkName TEXT,"
                    + " networkPhotoUrl TEXT)",
            "CREATE TABLE IF NOT EXISTS HybridStorageCacheItem (appId TEXT NOT NULL, dataKey TEXT NOT NULL,"
                    + " value TEXT, PRIMARY KEY (appId, dataKey))",
            "CREATE TABLE IF NOT EXISTS PersonIdCacheItem (personId TEXT PRIMARY KEY NOT NULL,"
                    + " status INTEGER NOT NULL DEFAULT 0, type INTEGER NOT NULL DEFAULT 0)",
            "CREATE TABLE IF NOT EXISTS MarkCacheItem (tagId TEXT PRIMARY KEY NOT NULL, calendarId TEXT)"};

    /**
     * The file name carries the user id, so each user has a separate database file.
     */
    private KdDatabaseHelper(String user) {
        super(AppContextHolder.getContext(), "kdweibo_" + user + ".db", null, VERSION);
    }

    /** The helper of the user Cache is bound to; a user change opens that user's file. */
    public static synchronized KdDatabaseHelper getInstance() {
        String user = Cache.getId();
        // A different id than the current helper's closes the old helper first; for example, after
        // signing in as another user the next call opens that user's file.
        if (instance == null || !user.equals(instanceUser)) {
            if (instance != null) {
                instance.close();
            }
            instance = new KdDatabaseHelper(user);
            instanceUser = user;
        }
        return instance;
    }

    /**
     * Package-private, reached through DaoManager.close; the next getInstance builds a fresh
     * helper.
     */
    static synchronized void release() {
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createMissingTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        createMissingTables(db);
    }

    /** Creates every table the database lacks, so an existing file gets tables added later. */
    public static void createMissingTables(SQLiteDatabase db) {
        for (Store store : STORES) {
            try (Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?",
                    new String[]{store.getStoreName()})) {
                // The cursor is closed by try-with-resources before any create runs; a found table
                // skips both its create and its post-create SQL.
                if (cursor.moveToFirst()) {
                    continue;
                }
            }
            db.execSQL(store.getCreateSQL());
            // The optional second statement of a store runs only right after its table is created.
            if (store.getPostCreatSQL() != null) {
                db.execSQL(store.getPostCreatSQL());
            }
        }
        // Runs on every call; IF NOT EXISTS turns these into no-ops on a file that already has the
        // tables.
        for (String sql : TABLES) {
            db.execSQL(sql);
        }
    }
}

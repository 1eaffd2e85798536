/*
 * Decides whether the person cache must be migrated, and prepares both databases' person tables
 * and indexes. needsMigration checks whether PersonCacheItem has rows and, in encrypted mode,
 * whether both databases have the sortLetter column. resetCachesAndIndexes clears the in-memory
 * cache and two update times. It then drops and rebuilds the unique PersonCacheItem_PID index
 * around the schema upgrade on the DatabaseManager database and the DaoManager database.
 */
package com.galvonex.utils;

import com.melvenix.android.dao.DaoManager;
import com.melvenix.android.dao.PersonCacheDao;
import com.melvenix.android.data.prefs.UserPrefs;
import com.dornemex.eas.eclite.cache.Cache;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import app.prefs.AppPrefs;
import database.DatabaseManager;
import database.SchemaHelper;
import db.AppDatabase;
import log.Logger;
import app.util.ResourceUtils;

/**
 * 检查数据库是否需要迁移
 *
 */
public final class DbMigrationChecker {
    private static final String TAG = "q";

    /**
     * A null database, a missing table or any other query error all read as no rows, so
     * needsMigration then answers true. The cursor is closed in finally on every path.
     */
    private static boolean hasPersonRows(SQLiteDatabase db) {
        if (db == null) {
            return false;
        }
        Cursor c = null;
        try {
            c = db.rawQuery("SELECT count(*) AS rows FROM PersonCacheItem", null);
            // count(*) always yields exactly one row, so the result of moveToFirst is not needed.
            c.moveToFirst();
            int count = c.getInt(0);
            return count > 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ResourceUtils.closeQuietly(c);
        }
        return false;
    }

    /**
     * 准备内外部数据库
     */
    public static void resetCachesAndIndexes() {
        // 主动清除id和缓存
        Cache.setId("");
        Cache.clear();
        // 删除老的人员表索引名称
        UserPrefs.setPublicAccoutLastUpdateTime("");
        UserPrefs.setExtFriendUpdateTime("");
        // The index is dropped before the upgrade because the later CREATE ... IF NOT EXISTS would
        // otherwise keep an older index with the same name.
        DatabaseManager.getInstance().getDatabase().getWritableDatabase().execSQL("DROP INDEX IF EXISTS PersonCacheItem_PID;");
        DaoManager.getInstance().getWritableDatabase().execSQL("DROP INDEX IF EXISTS PersonCacheItem_PID;");
        // 人员表升级操作
        PersonCacheDao.PersonCacheColumns.DbUpgrader.upgrade(DaoManager.getInstance().getWritableDatabase());
        // The DatabaseManager database gets its tables prepared and the schema applied before its
        // index is created; the DaoManager database then gets the same schema and index.
        DatabaseManager.getInstance().prepareTables();
        SchemaHelper schemaHelper = new SchemaHelper();
        schemaHelper.applySchema(DatabaseManager.getInstance().getDatabase().getWritableDatabase());
        //新加联系人索引
        DatabaseManager.getInstance().getDatabase().getWritableDatabase().execSQL("CREATE UNIQUE INDEX if not exists PersonCacheItem_PID ON PersonCacheItem(personId);");
        schemaHelper.applySchema(DaoManager.getInstance().getWritableDatabase());
        //新加联系人索引
        DaoManager.getInstance().getWritableDatabase().execSQL("CREATE UNIQUE INDEX if not exists PersonCacheItem_PID ON PersonCacheItem(personId);");
    }

    /**
     * 检查是否需要迁移
     */
    public static boolean needsMigration() {
        Logger.info(TAG, "开始检查是否需要做数据库迁移");
        // Returns before any database is opened.
        if (SchemaHelper.shouldSkipMigrationCheck()) {
            return false;
        }
        boolean isOfflineEnabled = AppPrefs.isEnableEncryptDb();
        Logger.info(TAG, "开始检查是否需要做数据库迁移，离线参数值：" + isOfflineEnabled);
        if (isOfflineEnabled) {
            // In encrypted mode three checks run in order and the first failure returns true. The
            // row count is read only from the DatabaseManager database; the DaoManager database is
            // checked only for the sortLetter column.
            if (!hasPersonRows(DatabaseManager.getInstance().getDatabase().getWritableDatabase())) {
                Logger.info(TAG, "[加密数据库]内部PersonCacheItem表中没有人员数据，需要迁移");
                // 内部数据库没有人员表数据，需要迁移
                return true;
            }
            // 检查内部数据库表请求是否有效,加密数据库
            if (!SchemaHelper.hasColumn(DatabaseManager.getInstance().getDatabase().getWritableDatabase(), "PersonCacheItem", "sortLetter")) {
                Logger.info(TAG, "[加密数据库]内部PersonCacheItem表中版本小于2，需要执行升级脚本");
                return true;
            }
            // 检查外部数据库表请求是否有效
            if (!SchemaHelper.hasColumn(DaoManager.getInstance().getWritableDatabase(), "PersonCacheItem", "sortLetter")) {
                Logger.info(TAG, "[外部数据库]PersonCacheItem表中版本小于148，需要执行升级脚本");
                return true;
            }
            Logger.info(TAG, "[加密数据库]内部PersonCacheItem表中有人员数据，不需要迁移");
        } else {
            // The unencrypted path checks only the row count of AppDatabase and never checks
            // columns.
            if (!hasPersonRows(AppDatabase.getDatabase())) {
                Logger.info(TAG, "[非加密数据库]内部PersonCacheItem表中没有人员数据，需要迁移");
                return true;
            }
            Logger.info(TAG, "[非加密数据库]内部PersonCacheItem表中有人员数据，不需要迁移");
        }
        return false;
    }
}

/*
 * Builds the per-user store's schema and hands out its DAOs. createOpenHelper gives RoomOpenHelper
 * a delegate that creates the five tables in a new file and starts change tracking on each open.
 * TABLES names the same tables for dropping, clearing and the InvalidationTracker. Each DAO getter
 * builds its object once per database instance, on first use.
 */
package com.galvonex.room.base;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.appcenter.db.AppCenterDaoImpl;
import app.appcenter.db.AppDao;
import photo.OfflinePhotoDao;
import photo.OfflinePhotoDaoImpl;
import app.searchdb.SearchHistoryDao;
import app.searchdb.SearchHistoryDaoImpl;
import webtask.db.WebTaskDao;
import webtask.db.WebTaskDaoImpl;

/**
 * Written by hand in the shape room-compiler gives (there is no annotation processing in this
 * build); Room.databaseBuilder loads it by name. It creates the five tables and hands out the DAOs.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppCenterDatabase_Store_Impl extends AppCenterDatabase.Store {
  // Must list every table that createAllTables creates, because drop, clear and change tracking go
  // only by this array. A table left out would survive a drop or clear, and its writes would
  // notify no observer.
  private static final String[] TABLES = {"apps", "appTypeGroup", "offline_photo_records", "web_task", "recent_searches"};

  private volatile AppDao _appDao;

  private volatile OfflinePhotoDao _offlinePhotoDao;

  private volatile WebTaskDao _webTaskDao;

  private volatile SearchHistoryDao _searchHistoryDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 given to Delegate is the schema version and must equal the version in Store's
    // @Database annotation. The two strings after the delegate are the identity and legacy hashes
    // that RoomOpenHelper stores in the file and compares on open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `apps` (`appId` TEXT NOT NULL, `appName` TEXT, `appLogo` TEXT, `appType` INTEGER, `pid` TEXT, `tags` TEXT, `categoryName` TEXT, `categoryId` INTEGER, `gseq` INTEGER NOT NULL, `seq` INTEGER NOT NULL, `cseq` INTEGER NOT NULL, `hidden` INTEGER NOT NULL, `openStatus` INTEGER NOT NULL, `canOpen` INTEGER NOT NULL, `FIsFree` INTEGER NOT NULL, `fIsBout` INTEGER NOT NULL, `orderState` INTEGER NOT NULL, `orderUrl` TEXT, `domainName` TEXT, `authType` INTEGER NOT NULL, `accessControl` INTEGER NOT NULL, `accessControlIndexUrl` TEXT, `appAddress` TEXT, `isEnableHybrid` INTEGER NOT NULL, `supportType` INTEGER NOT NULL, `miniApp` INTEGER NOT NULL, `miniAppSupportType` INTEGER NOT NULL, `appAuth` TEXT, `FIsSelf` INTEGER, `appEnName` TEXT, `FProfile` TEXT, `note` TEXT, `appDesc` TEXT, `infoUrls` TEXT, `procColor` TEXT, `todoType` INTEGER, `appKey` TEXT, `reqStatus` INTEGER NOT NULL, `isAppCenterShow` INTEGER NOT NULL, `extraParam` TEXT, `channel` INTEGER, `ver` INTEGER, `codeVer` TEXT, `appIndex` TEXT, `fileUrl` TEXT, `MD5` TEXT, `size` TEXT, PRIMARY KEY(`appId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `appTypeGroup` (`id` TEXT NOT NULL, `name` TEXT, `appIds` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `offline_photo_records` (`id` TEXT NOT NULL, `clockInTime` INTEGER NOT NULL, `record` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `web_task` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `snapshotPath` TEXT, `snapshotWidth` INTEGER NOT NULL, `snapshotHeight` INTEGER NOT NULL, `taskKey` TEXT, `type` INTEGER NOT NULL, `appId` TEXT, `params` TEXT, `updateTime` INTEGER NOT NULL)");
        // The id here has no NOT NULL, matching the Integer field, so inserting a null id lets
        // SQLite assign the next one; web_task's id is NOT NULL for its int field.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `recent_searches` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `keyWord` TEXT, `updateTime` INTEGER, `searchType` INTEGER, `searchInfoId` TEXT, `searchInfo` BLOB, `searchInfoJson` TEXT)");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        for (String table : TABLES) {
          _db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Hands the opened handle to RoomDatabase and installs invalidation tracking on it. This
        // must run on every open, before queries, or observers of these tables never hear of
        // writes.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Reports the schema as valid without reading the tables.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "f4a1c2e0b7d94c3e8a6b5d2e1f0c9a81", "0b8e2d7c6a5f4e3d2c1b0a9f8e7d6c5b");
    return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name).callback(_openCallback).build());
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, TABLES);
  }

  @Override
  public void clearAllTables() {
    // Room throws here on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All deletes share one transaction. If any DELETE throws, endTransaction runs without
      // setTransactionSuccessful and rolls back the others, so either every table is emptied or
      // none is.
      super.beginTransaction();
      for (String table : TABLES) {
        _db.execSQL("DELETE FROM `" + table + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public AppDao appDao() {
    // The unlocked check keeps later calls off the lock. The second check inside the lock stops
    // two threads that both saw null from building two DAOs.
    if (_appDao == null) {
      synchronized (this) {
        if (_appDao == null) {
          _appDao = new AppCenterDaoImpl(this);
        }
      }
    }
    return _appDao;
  }

  @Override
  public OfflinePhotoDao photoDao() {
    if (_offlinePhotoDao == null) {
      synchronized (this) {
        if (_offlinePhotoDao == null) {
          _offlinePhotoDao = new OfflinePhotoDaoImpl(this);
        }
      }
    }
    return _offlinePhotoDao;
  }

  @Override
  public WebTaskDao webTaskDao() {
    if (_webTaskDao == null) {
      synchronized (this) {
        if (_webTaskDao == null) {
          _webTaskDao = new WebTaskDaoImpl(this);
        }
      }
    }
    return _webTaskDao;
  }

  @Override
  public SearchHistoryDao searchHistoryDao() {
    if (_searchHistoryDao == null) {
      synchronized (this) {
        if (_searchHistoryDao == null) {
          _searchHistoryDao = new SearchHistoryDaoImpl(this);
        }
      }
    }
    return _searchHistoryDao;
  }
}

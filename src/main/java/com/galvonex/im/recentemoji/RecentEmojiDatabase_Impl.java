/*
 * Backs RecentEmojiDatabase. The open helper creates the recent_emojis table at schema version 1
 * and registers the opened database with Room's invalidation tracker. clearAllTables empties that
 * table inside a transaction, and recentEmojiDao lazily builds one DAO shared by all callers of
 * this database instance.
 */
package com.galvonex.im.recentemoji;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import recentemoji.RecentEmojiDao;
import recentemoji.RecentEmojiDaoImpl;

/**
 * Written by hand in the shape room-compiler gives (there is no annotation processing in this
 * build); Room.databaseBuilder loads it by name. It creates recent_emojis and hands out its DAO.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RecentEmojiDatabase_Impl extends RecentEmojiDatabase {
  // volatile lets the double-checked lock in recentEmojiDao publish the DAO safely across threads.
  private volatile RecentEmojiDao _recentEmojiDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 here matches the version in the @Database annotation on RecentEmojiDatabase.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is assigned by SQLite. personId and emojiId may be null, while type, lastUseTs and
        // count must be set on every row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `recent_emojis` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `personId` TEXT, `emojiId` TEXT, `type` INTEGER NOT NULL, `lastUseTs` INTEGER NOT NULL, `count` INTEGER NOT NULL)");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `recent_emojis`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Storing the open database and starting the invalidation tracker is what lets observers
        // of recent_emojis hear about writes.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5d3c1a9e7b2f4d6c8e0a1b3c5d7e9f02", "9e8d7c6b5a4f3e2d1c0b9a8f7e6d5c4b");
    return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name).callback(_openCallback).build());
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // recent_emojis is the only table whose changes are tracked.
    return new InvalidationTracker(this, "recent_emojis");
  }

  @Override
  public void clearAllTables() {
    // Room throws if this runs on the main thread, so callers must clear from a background thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Only the rows go; the table and its schema stay. If setTransactionSuccessful is not
      // reached, endTransaction rolls the delete back.
      _db.execSQL("DELETE FROM `recent_emojis`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public RecentEmojiDao recentEmojiDao() {
    // The second null check inside the lock stops two threads from each building a DAO.
    if (_recentEmojiDao == null) {
      synchronized (this) {
        if (_recentEmojiDao == null) {
          _recentEmojiDao = new RecentEmojiDaoImpl(this);
        }
      }
    }
    return _recentEmojiDao;
  }
}

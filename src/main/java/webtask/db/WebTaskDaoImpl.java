/*
 * Maps WebTaskEntity objects to and from rows of the web_task table. The constructor builds one
 * statement holder for each write: insert, delete by id, update by id and delete all. Each public
 * write wraps its statement in begin, mark successful and end, so an exception rolls that write
 * back. getAll reads every row through a cursor, resolving column indexes by name once before the
 * loop. Insert and update share bindColumns, so both bind columns 1 to 9 in the same order.
 */
package webtask.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galvonex.room.webTask.WebTaskEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for the web_task table. Every write runs in its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WebTaskDaoImpl implements WebTaskDao {
  // Every adapter and statement below is tied to this database, and each call goes through it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<WebTaskEntity> __insertionAdapterOfWebTaskEntity;

  private final EntityDeletionOrUpdateAdapter<WebTaskEntity> __deletionAdapterOfWebTaskEntity;

  private final EntityDeletionOrUpdateAdapter<WebTaskEntity> __updateAdapterOfWebTaskEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public WebTaskDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Because of "OR REPLACE", inserting an entity whose id already exists overwrites that row
    // instead of failing.
    this.__insertionAdapterOfWebTaskEntity = new EntityInsertionAdapter<WebTaskEntity>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 lets SQLite assign the key.
        return "INSERT OR REPLACE INTO `web_task` (`id`,`snapshotPath`,`snapshotWidth`,`snapshotHeight`,`taskKey`,`type`,`appId`,`params`,`updateTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WebTaskEntity value) {
        bindColumns(stmt, value);
      }
    };
    // Only the id is bound, so other fields of the entity are ignored, and an id that matches no
    // row deletes nothing.
    this.__deletionAdapterOfWebTaskEntity = new EntityDeletionOrUpdateAdapter<WebTaskEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `web_task` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WebTaskEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // The SET list also writes id, so parameters 1 and 10 both carry the entity's id. "OR REPLACE"
    // lets a row that conflicts on a unique constraint be replaced.
    this.__updateAdapterOfWebTaskEntity = new EntityDeletionOrUpdateAdapter<WebTaskEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `web_task` SET `id` = ?,`snapshotPath` = ?,`snapshotWidth` = ?,`snapshotHeight` = ?,`taskKey` = ?,`type` = ?,`appId` = ?,`params` = ?,`updateTime` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WebTaskEntity value) {
        bindColumns(stmt, value);
        // Parameter 10 is the WHERE id. For an entity with id 5 this runs SET id = 5, … WHERE id =
        // 5, so the row keeps its key.
        stmt.bindLong(10, value.getId());
      }
    };
    // One compiled statement is reused across calls; deleteAll acquires it and releases it each
    // time.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM web_task";
      }
    };
  }

  // The bind order must match the column lists of both the INSERT and the UPDATE: 1 id, 2
  // snapshotPath, 3 snapshotWidth, 4 snapshotHeight, 5 taskKey, 6 type, 7 appId, 8 params, 9
  // updateTime. Change all three together.
  private static void bindColumns(SupportSQLiteStatement stmt, WebTaskEntity value) {
    stmt.bindLong(1, value.getId());
    if (value.getSnapshotPath() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getSnapshotPath());
    }
    stmt.bindLong(3, value.getSnapshotWidth());
    stmt.bindLong(4, value.getSnapshotHeight());
    bindText(stmt, 5, value.getTaskKey());
    stmt.bindLong(6, value.getType());
    bindText(stmt, 7, value.getAppId());
    bindText(stmt, 8, value.getParams());
    stmt.bindLong(9, value.getUpdateTime());
  }

  // Binds a null string as SQL NULL rather than passing it to bindString.
  private static void bindText(SupportSQLiteStatement stmt, int index, String text) {
    if (text == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, text);
    }
  }

  @Override
  public void insert(final WebTaskEntity webTask) {
    // This is Room's check that the blocking call is not made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // endTransaction commits only if setTransactionSuccessful ran first; an exception from insert
    // skips that call, so the write is rolled back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfWebTaskEntity.insert(webTask);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final WebTaskEntity webTask) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfWebTaskEntity.handle(webTask);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final WebTaskEntity webTask) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfWebTaskEntity.handle(webTask);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<WebTaskEntity> getAll() {
    // The query has no arguments, hence 0. The statement goes back to Room's pool in the finally
    // block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from web_task", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each index is found once by column name; a missing column throws IllegalArgumentException
      // before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSnapshotPath = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshotPath");
      final int _cursorIndexOfSnapshotWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshotWidth");
      final int _cursorIndexOfSnapshotHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshotHeight");
      final int _cursorIndexOfTaskKey = CursorUtil.getColumnIndexOrThrow(_cursor, "taskKey");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
      final int _cursorIndexOfParams = CursorUtil.getColumnIndexOrThrow(_cursor, "params");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      // An empty table yields an empty list, never null.
      final List<WebTaskEntity> _result = new ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WebTaskEntity _item = new WebTaskEntity();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        // Text columns are checked with isNull. Numeric columns are read directly, so a NULL there
        // comes back as 0.
        _item.setSnapshotPath(_cursor.isNull(_cursorIndexOfSnapshotPath) ? null : _cursor.getString(_cursorIndexOfSnapshotPath));
        _item.setSnapshotWidth(_cursor.getInt(_cursorIndexOfSnapshotWidth));
        _item.setSnapshotHeight(_cursor.getInt(_cursorIndexOfSnapshotHeight));
        _item.setTaskKey(_cursor.isNull(_cursorIndexOfTaskKey) ? null : _cursor.getString(_cursorIndexOfTaskKey));
        _item.setType(_cursor.getInt(_cursorIndexOfType));
        _item.setAppId(_cursor.isNull(_cursorIndexOfAppId) ? null : _cursor.getString(_cursorIndexOfAppId));
        _item.setParams(_cursor.isNull(_cursorIndexOfParams) ? null : _cursor.getString(_cursorIndexOfParams));
        _item.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before its query statement is released.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired outside the transaction and released in the finally block after
    // the transaction ends.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }
}

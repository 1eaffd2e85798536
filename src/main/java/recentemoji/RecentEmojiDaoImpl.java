/*
 * Implements RecentEmojiDao directly against a RoomDatabase using Room's statement adapters. The
 * constructor prepares the insert, update and clear statements once, and each write method runs
 * its statement inside a transaction on the shared database. find runs a one-shot query and maps
 * the first row, while findRecent returns LiveData that reruns its query whenever recent_emojis is
 * invalidated. Values are bound and read in the column order id, personId, emojiId, type,
 * lastUseTs, count.
 */
package recentemoji;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class RecentEmojiDaoImpl implements RecentEmojiDao {
  /**
   * Shared database on which every statement and transaction runs.
   */
  private final RoomDatabase database;

  private final EntityInsertionAdapter<RecentEmoji> insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<RecentEmoji> deleteAdapter;

  private final EntityDeletionOrUpdateAdapter<RecentEmoji> updateAdapter;

  private final SharedSQLiteStatement clearStatement;

  public RecentEmojiDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<RecentEmoji>(database) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL for an unsaved id of 0, so SQLite assigns a new row id; OR
        // REPLACE overwrites a row with the same id instead of failing on the conflict.
        return "INSERT OR REPLACE INTO `recent_emojis` (`id`,`personId`,`emojiId`,`type`,`lastUseTs`,`count`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecentEmoji value) {
        // Binding indexes must match the column list, 1 for id through 6 for count, and null
        // strings are bound as SQL NULL.
        stmt.bindLong(1, value.getId());
        if (value.getPersonId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPersonId());
        }
        if (value.getEmojiId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEmojiId());
        }
        stmt.bindLong(4, value.getType());
        stmt.bindLong(5, value.getLastUseTs());
        stmt.bindLong(6, value.getCount());
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<RecentEmoji>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `recent_emojis` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecentEmoji value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<RecentEmoji>(database) {
      @Override
      public String createQuery() {
        // OR REPLACE settles any constraint conflict by replacing the clashing row.
        return "UPDATE OR REPLACE `recent_emojis` SET `id` = ?,`personId` = ?,`emojiId` = ?,`type` = ?,`lastUseTs` = ?,`count` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecentEmoji value) {
        stmt.bindLong(1, value.getId());
        if (value.getPersonId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPersonId());
        }
        if (value.getEmojiId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEmojiId());
        }
        stmt.bindLong(4, value.getType());
        stmt.bindLong(5, value.getLastUseTs());
        stmt.bindLong(6, value.getCount());
        // Parameter 7 is the WHERE key and gets the same id as parameter 1, so the matched row
        // keeps its id.
        stmt.bindLong(7, value.getId());
      }
    };
    this.clearStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM recent_emojis";
        return _query;
      }
    };
  }

  @Override
  public void insert(RecentEmoji recentEmoji) {
    // Fails fast when called inside a suspending transaction, which these blocking calls cannot
    // join.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertionAdapter.insert(recentEmoji);
      // Marking success before endTransaction commits the insert; if insert throws, endTransaction
      // in finally runs without it and the transaction rolls back.
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void update(RecentEmoji recentEmoji) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // handle runs the update for this entity, and the row count it returns is discarded.
      updateAdapter.handle(recentEmoji);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void clearAll() {
    database.assertNotSuspendingTransaction();
    // The statement is taken from a shared pool before the transaction and released in finally
    // after it ends, so it goes back to the pool even when the delete throws.
    final SupportSQLiteStatement _stmt = clearStatement.acquire();
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      clearStatement.release(_stmt);
    }
  }

  @Override
  public RecentEmoji find(String personId, String emojiId) {
    final String _sql = "select * from recent_emojis where personId = ? and emojiId = ?";
    // Acquires a pooled query with two arguments; it must be released, which the finally block
    // does after closing the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (personId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, personId);
    }
    _argIndex = 2;
    if (emojiId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, emojiId);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column indexes are looked up by name, so a missing column throws instead of silently
      // reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPersonId = CursorUtil.getColumnIndexOrThrow(_cursor, "personId");
      final int _cursorIndexOfEmojiId = CursorUtil.getColumnIndexOrThrow(_cursor, "emojiId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfLastUseTs = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUseTs");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final RecentEmoji _result;
      // Only the first matching row is mapped, and no match gives null; if several rows share
      // personId and emojiId, the query has no ORDER BY, so which one comes first is not fixed.
      if (_cursor.moveToFirst()) {
        _result = new RecentEmoji();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpPersonId;
        // String columns come back as null when NULL, while the numeric columns are read with
        // getInt or getLong without a NULL check.
        if (_cursor.isNull(_cursorIndexOfPersonId)) {
          _tmpPersonId = null;
        } else {
          _tmpPersonId = _cursor.getString(_cursorIndexOfPersonId);
        }
        _result.setPersonId(_tmpPersonId);
        final String _tmpEmojiId;
        if (_cursor.isNull(_cursorIndexOfEmojiId)) {
          _tmpEmojiId = null;
        } else {
          _tmpEmojiId = _cursor.getString(_cursorIndexOfEmojiId);
        }
        _result.setEmojiId(_tmpEmojiId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
        final long _tmpLastUseTs;
        _tmpLastUseTs = _cursor.getLong(_cursorIndexOfLastUseTs);
        _result.setLastUseTs(_tmpLastUseTs);
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        _result.setCount(_tmpCount);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<RecentEmoji>> findRecent(String personId) {
    final String _sql = "select * from recent_emojis where personId = ? order by lastUseTs desc limit 20";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (personId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, personId);
    }
    // The LiveData reruns the callable whenever recent_emojis changes, and false means it does not
    // run inside a transaction. The same bound statement is reused on every run, so it is released
    // in finalize, not after each query.
    return database.getInvalidationTracker().createLiveData(new String[]{"recent_emojis"}, false, new Callable<List<RecentEmoji>>() {
      @Override
      public List<RecentEmoji> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPersonId = CursorUtil.getColumnIndexOrThrow(_cursor, "personId");
          final int _cursorIndexOfEmojiId = CursorUtil.getColumnIndexOrThrow(_cursor, "emojiId");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfLastUseTs = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUseTs");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
          // Capacity is the row count, at most 20 because of the LIMIT.
          final List<RecentEmoji> _result = new ArrayList<RecentEmoji>(_cursor.getCount());
          // Rows arrive newest first, and the list keeps that order.
          while(_cursor.moveToNext()) {
            final RecentEmoji _item;
            _item = new RecentEmoji();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpPersonId;
            if (_cursor.isNull(_cursorIndexOfPersonId)) {
              _tmpPersonId = null;
            } else {
              _tmpPersonId = _cursor.getString(_cursorIndexOfPersonId);
            }
            _item.setPersonId(_tmpPersonId);
            final String _tmpEmojiId;
            if (_cursor.isNull(_cursorIndexOfEmojiId)) {
              _tmpEmojiId = null;
            } else {
              _tmpEmojiId = _cursor.getString(_cursorIndexOfEmojiId);
            }
            _item.setEmojiId(_tmpEmojiId);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.setType(_tmpType);
            final long _tmpLastUseTs;
            _tmpLastUseTs = _cursor.getLong(_cursorIndexOfLastUseTs);
            _item.setLastUseTs(_tmpLastUseTs);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            _item.setCount(_tmpCount);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Always returns the shared immutable empty list.
   */
  public static List<Class<?>> emptyClassList() {
    return Collections.emptyList();
  }
}

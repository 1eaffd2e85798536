/*
 * Reads and writes search history rows in the recent_searches table through Room. The constructor
 * prepares statements bound to the shared RoomDatabase: insert-or-replace, delete by id,
 * update-or-replace by id, and a reusable delete-all statement. Each write method runs its
 * statement inside its own transaction. The two finder queries map cursor rows back into
 * SearchHistory: NULL columns become null fields, and the searchInfo blob is decoded through the
 * same JsonListConverter that encoded it on write. Every method runs synchronously on the calling
 * thread.
 */
package app.searchdb;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galvonex.room.base.JsonListConverter;
import com.galvonex.room.search.SearchHistory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SearchHistoryDaoImpl implements SearchHistoryDao {
  // Shared database used to open transactions and run queries; every adapter below is bound to it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SearchHistory> __insertionAdapterOfSearchHistory;

  private final EntityDeletionOrUpdateAdapter<SearchHistory> __deletionAdapterOfSearchHistory;

  private final EntityDeletionOrUpdateAdapter<SearchHistory> __updateAdapterOfSearchHistory;

  // Reusable statement for deleteAll, acquired and released around each call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Converts searchInfo to bytes on write and back on read; both directions use this one instance,
  // so stored blobs round-trip consistently.
  private final JsonListConverter __jsonListConverter = new JsonListConverter();

  public SearchHistoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSearchHistory = new EntityInsertionAdapter<SearchHistory>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row with a conflicting key replace the existing row instead of
        // failing. The column order fixes bind indexes 1 to 7 used below.
        return "INSERT OR REPLACE INTO `recent_searches` (`id`,`keyWord`,`updateTime`,`searchType`,`searchInfoId`,`searchInfo`,`searchInfoJson`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchHistory value) {
        // Each nullable field is bound as SQL NULL instead of calling a typed bind with a null
        // value.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getKeyWord() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getKeyWord());
        }
        if (value.getUpdateTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getUpdateTime());
        }
        if (value.getSearchType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getSearchType());
        }
        if (value.getSearchInfoId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSearchInfoId());
        }
        // searchInfo is stored as the converter's bytes, and a null result is stored as NULL.
        final byte[] _tmp = __jsonListConverter.toBytes(value.getSearchInfo());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindBlob(6, _tmp);
        }
        if (value.getSearchInfoJson() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSearchInfoJson());
        }
      }
    };
    this.__deletionAdapterOfSearchHistory = new EntityDeletionOrUpdateAdapter<SearchHistory>(__db) {
      @Override
      public String createQuery() {
        // Matches by id alone, ignoring every other field. A null id binds NULL, and "= NULL" is
        // never true in SQL, so such an entity deletes nothing.
        return "DELETE FROM `recent_searches` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchHistory value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfSearchHistory = new EntityDeletionOrUpdateAdapter<SearchHistory>(__db) {
      @Override
      public String createQuery() {
        // Rewrites every column including id, and the WHERE clause uses the id bound at index 8.
        // OR REPLACE lets a conflicting row be replaced instead of aborting.
        return "UPDATE OR REPLACE `recent_searches` SET `id` = ?,`keyWord` = ?,`updateTime` = ?,`searchType` = ?,`searchInfoId` = ?,`searchInfo` = ?,`searchInfoJson` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchHistory value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getKeyWord() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getKeyWord());
        }
        if (value.getUpdateTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getUpdateTime());
        }
        if (value.getSearchType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getSearchType());
        }
        if (value.getSearchInfoId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSearchInfoId());
        }
        final byte[] _tmp = __jsonListConverter.toBytes(value.getSearchInfo());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindBlob(6, _tmp);
        }
        if (value.getSearchInfoJson() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSearchInfoJson());
        }
        // Index 8 is the WHERE id; it gets the same value as index 1, so the row keeps its id.
        if (value.getId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row in the table is removed.
        final String _query = "DELETE FROM recent_searches";
        return _query;
      }
    };
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally, so it
    // returns for reuse even if execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // If execution threw, setTransactionSuccessful was never reached, so ending the transaction
      // rolls the delete back.
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void insert(final SearchHistory searchHistory) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSearchHistory.insert(searchHistory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteList(final List<SearchHistory> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the delete statement once per element inside the single surrounding transaction, so a
      // failure part way rolls back every delete. An empty list runs nothing and commits.
      __deletionAdapterOfSearchHistory.handleMultiple(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public SearchHistory findBySearchInfoId(String id) {
    // Returns only the first matching row, or null when none match. There is no ORDER BY, so with
    // duplicate searchInfoIds the query does not fix which row is returned. A null id never
    // matches "=", so it yields null.
    final String _sql = "select * from recent_searches where searchInfoId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once per query; a missing column throws instead of
      // reading the wrong index.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfKeyWord = CursorUtil.getColumnIndexOrThrow(_cursor, "keyWord");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfSearchType = CursorUtil.getColumnIndexOrThrow(_cursor, "searchType");
      final int _cursorIndexOfSearchInfoId = CursorUtil.getColumnIndexOrThrow(_cursor, "searchInfoId");
      final int _cursorIndexOfSearchInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "searchInfo");
      final int _cursorIndexOfSearchInfoJson = CursorUtil.getColumnIndexOrThrow(_cursor, "searchInfoJson");
      final SearchHistory _result;
      // moveToFirst returns false on an empty result, which leads to the null return.
      if(_cursor.moveToFirst()) {
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final String _tmpKeyWord;
        if (_cursor.isNull(_cursorIndexOfKeyWord)) {
          _tmpKeyWord = null;
        } else {
          _tmpKeyWord = _cursor.getString(_cursorIndexOfKeyWord);
        }
        final Long _tmpUpdateTime;
        if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
          _tmpUpdateTime = null;
        } else {
          _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        }
        final Integer _tmpSearchType;
        if (_cursor.isNull(_cursorIndexOfSearchType)) {
          _tmpSearchType = null;
        } else {
          _tmpSearchType = _cursor.getInt(_cursorIndexOfSearchType);
        }
        final String _tmpSearchInfoId;
        if (_cursor.isNull(_cursorIndexOfSearchInfoId)) {
          _tmpSearchInfoId = null;
        } else {
          _tmpSearchInfoId = _cursor.getString(_cursorIndexOfSearchInfoId);
        }
        final Serializable _tmpSearchInfo;
        final byte[] _tmp;
        if (_cursor.isNull(_cursorIndexOfSearchInfo)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getBlob(_cursorIndexOfSearchInfo);
        }
        // fromBytes is called even when the blob is NULL, so what a missing blob decodes to is up
        // to the converter.
        _tmpSearchInfo = __jsonListConverter.fromBytes(_tmp);
        final String _tmpSearchInfoJson;
        if (_cursor.isNull(_cursorIndexOfSearchInfoJson)) {
          _tmpSearchInfoJson = null;
        } else {
          _tmpSearchInfoJson = _cursor.getString(_cursorIndexOfSearchInfoJson);
        }
        // Constructor arguments follow the table's column order: id, keyWord, updateTime,
        // searchType, searchInfoId, searchInfo, searchInfoJson.
        _result = new SearchHistory(_tmpId,_tmpKeyWord,_tmpUpdateTime,_tmpSearchType,_tmpSearchInfoId,_tmpSearchInfo,_tmpSearchInfoJson);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query object released back to Room in finally, even when
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SearchHistory> findBySearchTypes(List<Integer> searchType) {
    // The IN list gets one placeholder per element. For example, [1, 3] yields "in(?,?)", with 1
    // bound at index 1 and 3 at index 2.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select * from recent_searches where searchType in(");
    final int _inputSize = searchType.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // Results come newest first by updateTime.
    _stringBuilder.append(") order by updateTime desc");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : searchType) {
      // A null element is bound as NULL, which never equals any value inside IN, so it matches no
      // rows.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfKeyWord = CursorUtil.getColumnIndexOrThrow(_cursor, "keyWord");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfSearchType = CursorUtil.getColumnIndexOrThrow(_cursor, "searchType");
      final int _cursorIndexOfSearchInfoId = CursorUtil.getColumnIndexOrThrow(_cursor, "searchInfoId");
      final int _cursorIndexOfSearchInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "searchInfo");
      final int _cursorIndexOfSearchInfoJson = CursorUtil.getColumnIndexOrThrow(_cursor, "searchInfoJson");
      // The list is presized to the cursor's row count, and rows are appended in cursor order,
      // keeping the descending updateTime order.
      final List<SearchHistory> _result = new ArrayList<SearchHistory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SearchHistory _item_1;
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final String _tmpKeyWord;
        if (_cursor.isNull(_cursorIndexOfKeyWord)) {
          _tmpKeyWord = null;
        } else {
          _tmpKeyWord = _cursor.getString(_cursorIndexOfKeyWord);
        }
        final Long _tmpUpdateTime;
        if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
          _tmpUpdateTime = null;
        } else {
          _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        }
        final Integer _tmpSearchType;
        if (_cursor.isNull(_cursorIndexOfSearchType)) {
          _tmpSearchType = null;
        } else {
          _tmpSearchType = _cursor.getInt(_cursorIndexOfSearchType);
        }
        final String _tmpSearchInfoId;
        if (_cursor.isNull(_cursorIndexOfSearchInfoId)) {
          _tmpSearchInfoId = null;
        } else {
          _tmpSearchInfoId = _cursor.getString(_cursorIndexOfSearchInfoId);
        }
        final Serializable _tmpSearchInfo;
        final byte[] _tmp_1;
        if (_cursor.isNull(_cursorIndexOfSearchInfo)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getBlob(_cursorIndexOfSearchInfo);
        }
        _tmpSearchInfo = __jsonListConverter.fromBytes(_tmp_1);
        final String _tmpSearchInfoJson;
        if (_cursor.isNull(_cursorIndexOfSearchInfoJson)) {
          _tmpSearchInfoJson = null;
        } else {
          _tmpSearchInfoJson = _cursor.getString(_cursorIndexOfSearchInfoJson);
        }
        _item_1 = new SearchHistory(_tmpId,_tmpKeyWord,_tmpUpdateTime,_tmpSearchType,_tmpSearchInfoId,_tmpSearchInfo,_tmpSearchInfoJson);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void update(final SearchHistory searchHistory) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the update once for this entity inside the transaction; when no row has the
      // entity's id, nothing changes.
      __updateAdapterOfSearchHistory.handle(searchHistory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final SearchHistory searchHistory) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes the row whose id equals the entity's id, with the same NULL rule as the delete
      // statement above.
      __deletionAdapterOfSearchHistory.handle(searchHistory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public static List<Class<?>> getEntityClasses() {
    return Collections.emptyList();
  }
}

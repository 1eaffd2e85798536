/*
 * Stores offline clock-in photo records in SQLite through Room. The constructor builds one
 * insertion, one deletion and one update adapter over the given database, each with its SQL and a
 * bind step. The bindId and bindColumns helpers fill the placeholders in column order id,
 * clockInTime, record. Each write method wraps one adapter call in a transaction, and
 * getAllOrdered reads every row back, oldest clock-in first.
 */
package photo;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galvonex.room.cloudATT.SAOfflinePhotoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for the offline_photo_records table. Every write runs in its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class OfflinePhotoDaoImpl implements OfflinePhotoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SAOfflinePhotoEntity> __insertionAdapterOfSAOfflinePhotoEntity;

  private final EntityDeletionOrUpdateAdapter<SAOfflinePhotoEntity> __deletionAdapterOfSAOfflinePhotoEntity;

  private final EntityDeletionOrUpdateAdapter<SAOfflinePhotoEntity> __updateAdapterOfSAOfflinePhotoEntity;

  public OfflinePhotoDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSAOfflinePhotoEntity = new EntityInsertionAdapter<SAOfflinePhotoEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: inserting a record whose id is already stored replaces that row instead of
        // failing.
        return "INSERT OR REPLACE INTO `offline_photo_records` (`id`,`clockInTime`,`record`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SAOfflinePhotoEntity value) {
        bindColumns(stmt, value);
      }
    };
    this.__deletionAdapterOfSAOfflinePhotoEntity = new EntityDeletionOrUpdateAdapter<SAOfflinePhotoEntity>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on id alone, so the other fields of the passed entity play no part in a
        // delete.
        return "DELETE FROM `offline_photo_records` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SAOfflinePhotoEntity value) {
        bindId(stmt, 1, value);
      }
    };
    this.__updateAdapterOfSAOfflinePhotoEntity = new EntityDeletionOrUpdateAdapter<SAOfflinePhotoEntity>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 3 take the new values and placeholder 4 the id of the WHERE clause;
        // both ids come from the same getId, so the row keeps its id.
        return "UPDATE OR REPLACE `offline_photo_records` SET `id` = ?,`clockInTime` = ?,`record` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SAOfflinePhotoEntity value) {
        bindColumns(stmt, value);
        // Must follow bindColumns, because the WHERE id sits at index 4, after the three SET
        // values.
        bindId(stmt, 4, value);
      }
    };
  }

  // A null id is bound as SQL NULL; since id = NULL is never true in SQL, a delete or update of
  // such an entity matches no row.
  private static void bindId(SupportSQLiteStatement stmt, int index, SAOfflinePhotoEntity value) {
    if (value.getId() == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value.getId());
    }
  }

  private static void bindColumns(SupportSQLiteStatement stmt, SAOfflinePhotoEntity value) {
    bindId(stmt, 1, value);
    stmt.bindLong(2, value.getClockInTime());
    if (value.getRecord() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getRecord());
    }
  }

  @Override
  public void insertRecord(final SAOfflinePhotoEntity record) {
    // Room's check that this blocking call is not made inside a suspending (coroutine)
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSAOfflinePhotoEntity.insert(record);
      // Marked successful only after the insert returns; if the insert throws, endTransaction in
      // finally rolls it back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<SAOfflinePhotoEntity> records) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction: either every record is stored or, if one
      // insert throws, none is.
      __insertionAdapterOfSAOfflinePhotoEntity.insert(records);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<SAOfflinePhotoEntity> getAllOrdered() {
    // Takes no bind arguments; records with equal clockInTime come back in no set order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM offline_photo_records order by clockInTime asc", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once before the loop; a missing column throws instead of
      // reading from a wrong index.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfClockInTime = CursorUtil.getColumnIndexOrThrow(_cursor, "clockInTime");
      final int _cursorIndexOfRecord = CursorUtil.getColumnIndexOrThrow(_cursor, "record");
      final List<SAOfflinePhotoEntity> _result = new ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SAOfflinePhotoEntity _item = new SAOfflinePhotoEntity();
        // NULL columns stay null on the entity rather than becoming empty strings.
        _item.setId(_cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId));
        _item.setClockInTime(_cursor.getLong(_cursorIndexOfClockInTime));
        _item.setRecord(_cursor.isNull(_cursorIndexOfRecord) ? null : _cursor.getString(_cursorIndexOfRecord));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when reading throws, so the cursor is closed and the query object is handed back
      // to Room's pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteRecord(final SAOfflinePhotoEntity record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfSAOfflinePhotoEntity.handle(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteList(final List<SAOfflinePhotoEntity> result) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All the deletions share one transaction; records whose id is not stored change nothing.
      __deletionAdapterOfSAOfflinePhotoEntity.handleMultiple(result);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateRecord(final SAOfflinePhotoEntity record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfSAOfflinePhotoEntity.handle(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}

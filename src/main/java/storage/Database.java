/*
 * Wraps one WCDB SQLiteDatabase and forwards each call to it unchanged, so callers see the same
 * results, cursors and exceptions WCDB gives. The package-private constructor means only code in
 * this package makes instances, from a database opened through the nested Helper, which creates
 * the schema when the file is new.
 */
package storage;

import android.content.ContentValues;
import android.provider.BaseColumns;

import com.melvenix.android.dao.PersonCacheDao;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;

import config.AppContextHolder;

/**
 * One person store of the signed-in user (PersonStore for colleagues, XtDatabase for external
 * persons): the PersonCacheItem table in its own database file, with the calls PersonCacheDao and
 * the sync managers make on it.
 */
public class Database {

    private final SQLiteDatabase db;

    Database(SQLiteDatabase db) {
        this.db = db;
    }

    public String getIdColumnName() {
        // The id column is the platform's "_id".
        return BaseColumns._ID;
    }

    public String getIdColumn() {
        return getIdColumnName();
    }

    /**
     * Calls go begin, setTransactionSuccessful, endTransaction, with the end in a finally block;
     * ending without marking success rolls the work back.
     */
    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    public void execSQL(String sql, Object[] bindArgs) {
        db.execSQL(sql, bindArgs);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        // Returns the new row id, or -1 when the insert fails; insertOrThrow below throws instead.
        return db.insert(table, nullColumnHack, values);
    }

    public long insertOrThrow(String table, String nullColumnHack, ContentValues values) {
        return db.insertOrThrow(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        // Returns the number of rows changed; delete below does the same for rows removed.
        return db.update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return db.delete(table, whereClause, whereArgs);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        // The caller owns the returned cursor and must close it; rawQuery below works the same
        // way.
        return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return db.rawQuery(sql, selectionArgs);
    }

    /** Opens a person store file; a new file gets the PersonCacheItem table and its personId index. */
    static final class Helper extends SQLiteOpenHelper {
        private final String name;

        Helper(String name) {
            // Schema version 1 with no cursor factory; name is the database file name.
            super(AppContextHolder.getContext(), name, null, 1);
            this.name = name;
        }

        String getName() {
            return name;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // onCreate runs only when the file has no schema yet; the table is made first because
            // the personId index is built on it.
            db.execSQL(PersonCacheDao.PersonCacheColumns.table.getCreateSql());
            PersonCacheDao.createPersonIdIndex(db);
        }

        /**
         * With a single version there is no upgrade path; raising the version would call this
         * empty method and leave the schema as it was.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}

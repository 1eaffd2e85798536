package database;

import android.text.TextUtils;

import com.melvenix.android.dao.PersonCacheDao;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import settings.SettingsStore;

/**
 * The person table's schema on a store: whether it has a column, and bringing it up to date
 * (the table and any columns it lacks).
 */
public class SchemaHelper {

    /** No user is signed in (no open token), so there is no store to check. */
    public static boolean shouldSkipMigrationCheck() {
        return TextUtils.isEmpty(SettingsStore.getInstance().getOpenToken());
    }

    public static boolean hasColumn(SQLiteDatabase db, String table, String column) {
        if (db == null) {
            return false;
        }
        Cursor c = null;
        try {
            c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
            int nameIndex = c.getColumnIndex("name");
            while (c.moveToNext()) {
                if (column.equalsIgnoreCase(c.getString(nameIndex))) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return false;
    }

    /** Creates the person table when missing and adds the columns it lacks. */
    public void applySchema(SQLiteDatabase db) {
        if (db == null) {
            return;
        }
        db.execSQL(PersonCacheDao.PersonCacheColumns.table.getCreateSql());
        PersonCacheDao.PersonCacheColumns.DbUpgrader.upgrade(db);
    }
}

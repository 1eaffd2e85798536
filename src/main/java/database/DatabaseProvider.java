/*
 * Supplies the SQLiteOpenHelper that DatabaseManager forwards to.
 */
package database;

import com.tencent.wcdb.database.SQLiteOpenHelper;

/**
 * 提供数据库的 SQLiteOpenHelper
 */

public interface DatabaseProvider {
    SQLiteOpenHelper getDatabase();
}

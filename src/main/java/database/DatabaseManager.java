/*
 * Singleton DatabaseProvider whose getDatabase forwards to a delegate set through setDelegate. The
 * delegate must be set before getDatabase or prepareTables is called, or they throw
 * IllegalArgumentException.
 */
package database;

import com.tencent.wcdb.database.SQLiteOpenHelper;

/**
 * 把数据库请求转交给所设委托的单例
 */

public class DatabaseManager implements DatabaseProvider {

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile DatabaseManager instance;
    /**
     * Static, so setDelegate on any instance replaces the delegate for all callers.
     */
    private static DatabaseProvider delegate;

    public static DatabaseManager getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    @Override
    public SQLiteOpenHelper getDatabase() {
        // Read once into a local, so the null check and the call see the same delegate.
        DatabaseProvider current = delegate;
        if (current != null) {
            return current.getDatabase();
        } else {
            throw new IllegalArgumentException("delegate appDb is null!!!");
        }
    }

    /** Opens the delegate's database, so its helper creates or upgrades the tables. */
    public void prepareTables() {
        getDatabase().getWritableDatabase();
    }

    public void setDelegate(DatabaseProvider delegate) {
        DatabaseManager.delegate = delegate;
    }

}

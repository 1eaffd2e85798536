package dbmanager;

import com.tencent.wcdb.database.SQLiteOpenHelper;

/**
 * Start-up entry of the database manager: the helper delegate set here backs
 * database.DatabaseManager, which the DAOs ask for their database.
 */
public final class DatabaseManager {

    private static final DatabaseManager INSTANCE = new DatabaseManager();

    private DatabaseManager() {
    }

    public static DatabaseManager getInstance() {
        return INSTANCE;
    }

    public void setDelegate(final IDBHelperDelegate delegate) {
        database.DatabaseManager.getInstance().setDelegate(delegate::getBaseDBHelper);
    }

    public interface IDBHelperDelegate {
        SQLiteOpenHelper getBaseDBHelper();
    }
}

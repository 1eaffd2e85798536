package db;

import com.melvenix.android.dao.DaoManager;
import com.melvenix.android.dao.KdDatabaseHelper;
import com.tencent.wcdb.database.SQLiteDatabase;

/**
 * The app's view of the user's local database (the one DaoManager opens): groups, recent contacts
 * and messages. DB_LOCK_1 guards switching it to another user.
 */
public final class AppDatabase {
    public static final Object DB_LOCK_1 = new Object();

    private static final AppDatabase INSTANCE = new AppDatabase();

    private AppDatabase() {
    }

    public static AppDatabase getInstance() {
        return INSTANCE;
    }

    public static void openDatabase() {
        getDatabase();
    }

    /** Adds the tables the database lacks. */
    public static void initTables() {
        KdDatabaseHelper.createMissingTables(getDatabase());
    }

    public static SQLiteDatabase getDatabase() {
        return DaoManager.getInstance().getWritableDatabase();
    }

    public static SQLiteDatabase getWritableDb() {
        return getDatabase();
    }

    public SQLiteDatabase getReadableDb() {
        return DaoManager.getInstance().getReadableDatabase();
    }

    public SQLiteDatabase getRecentContactDb() {
        return getDatabase();
    }
}

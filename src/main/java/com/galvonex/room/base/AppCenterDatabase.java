package com.galvonex.room.base;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.galvonex.room.appcenter.AppEntity;
import com.galvonex.room.appcenter.TypeGroupEntity;
import com.galvonex.room.cloudATT.SAOfflinePhotoEntity;
import com.galvonex.room.search.SearchHistory;
import com.galvonex.room.webTask.WebTaskEntity;

import java.io.File;

import app.appcenter.db.AppDao;
import app.searchdb.SearchHistoryDao;
import photo.OfflinePhotoDao;
import webtask.db.WebTaskDao;

/**
 * Holds the Room database of the signed-in user: app-center apps and categories, offline photo
 * clock-ins, web tasks and recent searches. open and close swap it on a user change; the file is named after the
 * last segment of the user's cache path (the user id).
 */
public final class AppCenterDatabase {
    private static final String DB_NAME = "app_center.db";

    private static volatile Store instance;

    private AppCenterDatabase() {
    }

    /** The Room database itself; Room.databaseBuilder loads AppCenterDatabase_Store_Impl for it. */
    @Database(entities = {AppEntity.class, TypeGroupEntity.class, SAOfflinePhotoEntity.class, WebTaskEntity.class, SearchHistory.class},
            version = 1, exportSchema = false)
    public abstract static class Store extends RoomDatabase {
        public abstract AppDao appDao();

        public abstract OfflinePhotoDao photoDao();

        public abstract WebTaskDao webTaskDao();

        public abstract SearchHistoryDao searchHistoryDao();
    }

    public static synchronized void open(Context context, String cachePath) {
        instance = Room.databaseBuilder(context.getApplicationContext(), Store.class,
                        context.getDatabasePath(new File(cachePath).getName() + "_" + DB_NAME).getPath())
                .allowMainThreadQueries()
                .build();
    }

    public static synchronized void close() {
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }

    public static AppDao appCenterDao() {
        return instance.appDao();
    }

    public static WebTaskDao webTaskDao() {
        return instance.webTaskDao();
    }

    public static SearchHistoryDao searchHistoryDao() {
        return instance.searchHistoryDao();
    }

    public static OfflinePhotoDao offlinePhotoDao() {
        return instance.photoDao();
    }
}

package com.galvonex.attendance.persistant;

import androidx.annotation.WorkerThread;

import com.galvonex.room.base.AppCenterDatabase;
import com.galvonex.room.cloudATT.SAOfflinePhotoEntity;

import java.util.List;

public class OfflinePhotoRepo {
    @WorkerThread
    public static void insertOfflinePhoto(SAOfflinePhotoEntity photo) {
        AppCenterDatabase.getDatabase()
                .insert(photo);
    }

    @WorkerThread
    public static void insertOfflinePhotos(List<SAOfflinePhotoEntity> entityList) {
        AppCenterDatabase.getDatabase()
                .insertAll(entityList);
    }

    @WorkerThread
    public static void updateOfflinePhoto(SAOfflinePhotoEntity entity) {
        AppCenterDatabase.getDatabase()
                .update(entity);
    }

    public static List<SAOfflinePhotoEntity> queryOfflinePhotos() {
        return AppCenterDatabase.getDatabase()
                .queryAll();
    }

    @WorkerThread
    public static void deleteOfflinePhoto(SAOfflinePhotoEntity photo) {
        AppCenterDatabase.getDatabase()
                .delete(photo);
    }

}

/*
 * Static pass-throughs to the offline-photo DAO, fetched from AppCenterDatabase on each call; no
 * state is kept here. The insert, update and delete methods are marked @WorkerThread, and
 * SAPersistUnity calls them inside RxUtils.execute.
 */
package com.galvonex.attendance.persistant;

import androidx.annotation.WorkerThread;

import com.galvonex.room.base.AppCenterDatabase;
import com.galvonex.room.cloudATT.SAOfflinePhotoEntity;

import java.util.List;

public class OfflinePhotoRepo {
    @WorkerThread
    public static void insertOfflinePhoto(SAOfflinePhotoEntity photo) {
        AppCenterDatabase.offlinePhotoDao()
                .insertRecord(photo);
    }

    @WorkerThread
    public static void insertOfflinePhotos(List<SAOfflinePhotoEntity> entityList) {
        AppCenterDatabase.offlinePhotoDao()
                .insertAll(entityList);
    }

    @WorkerThread
    public static void updateOfflinePhoto(SAOfflinePhotoEntity entity) {
        AppCenterDatabase.offlinePhotoDao()
                .updateRecord(entity);
    }

    /**
     * Rows come back in the order defined by the DAO's getAllOrdered; loadOfflinePhotoData depends
     * on that order for its per-day date flags.
     */
    public static List<SAOfflinePhotoEntity> queryOfflinePhotos() {
        return AppCenterDatabase.offlinePhotoDao()
                .getAllOrdered();
    }

    @WorkerThread
    public static void deleteOfflinePhoto(SAOfflinePhotoEntity photo) {
        AppCenterDatabase.offlinePhotoDao()
                .deleteRecord(photo);
    }

}

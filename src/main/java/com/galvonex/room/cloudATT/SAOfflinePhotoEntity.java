package com.galvonex.room.cloudATT;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A photo clock-in taken offline, a row of offline_photo_records until it is uploaded.
 */
@Entity(tableName = "offline_photo_records")
public final class SAOfflinePhotoEntity {
    @PrimaryKey
    @NonNull
    private String id = "";
    private long clockInTime;
    /** the whole offline record (SAOfflinePhotoData) as JSON */
    private String record;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getClockInTime() {
        return clockInTime;
    }

    public void setClockInTime(long clockInTime) {
        this.clockInTime = clockInTime;
    }

    public String getRecord() {
        return record;
    }

    public void setRecord(String record) {
        this.record = record;
    }
}

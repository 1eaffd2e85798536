package com.galvonex.room.webTask;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A web page kept in the task list, a row of web_task: its task key (the page's uid), kind (0 web
 * page, 1 mini app), app id, launch parameters (serialized), snapshot file and size, and when it
 * was parked.
 */
@Entity(tableName = "web_task")
public final class WebTaskEntity {
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String taskKey;
    private int type;
    private String appId;
    private String params;
    private long updateTime;
    private String snapshotPath;
    private int snapshotWidth;
    private int snapshotHeight;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTaskKey() {
        return taskKey;
    }

    public void setTaskKey(String taskKey) {
        this.taskKey = taskKey;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getSnapshotPath() {
        return snapshotPath;
    }

    public void setSnapshotPath(String snapshotPath) {
        this.snapshotPath = snapshotPath;
    }

    public int getSnapshotWidth() {
        return snapshotWidth;
    }

    public void setSnapshotWidth(int snapshotWidth) {
        this.snapshotWidth = snapshotWidth;
    }

    public int getSnapshotHeight() {
        return snapshotHeight;
    }

    public void setSnapshotHeight(int snapshotHeight) {
        this.snapshotHeight = snapshotHeight;
    }
}

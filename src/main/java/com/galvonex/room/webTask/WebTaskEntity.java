package com.galvonex.room.webTask;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A web page kept in the task list, a row of web_task: the snapshot file and its size.
 */
@Entity(tableName = "web_task")
public final class WebTaskEntity {
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String snapshotPath;
    private int snapshotWidth;
    private int snapshotHeight;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

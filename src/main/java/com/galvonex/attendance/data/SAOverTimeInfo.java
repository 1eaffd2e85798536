package com.galvonex.attendance.data;

import com.galvonex.request.IProguardKeeper;

import java.io.Serializable;

/** 加班记录: an overtime approval flow (its time span, how many there are, and whether to clock). */
public class SAOverTimeInfo implements IProguardKeeper, Serializable {
    private long cloudFlowStartTime;
    private long cloudFlowEndTime;
    private boolean shouldClockIn;
    private int totalSize;

    public long getCloudFlowStartTime() {
        return cloudFlowStartTime;
    }

    public long getCloudFlowEndTime() {
        return cloudFlowEndTime;
    }

    public boolean isShouldClockIn() {
        return shouldClockIn;
    }

    public int getTotalSize() {
        return totalSize;
    }
}

package com.galvonex.attendance.data;

import com.galvonex.request.IProguardKeeper;

import java.io.Serializable;
import java.util.List;

/**
 * 当天班次与打卡记录: today's shift, its time points, the clocks made (sign records) and the
 * overtime flows. opType is how the list was asked for (1 after a clock, 4 pulled to refresh).
 */
public class SAShiftListData implements IProguardKeeper, Serializable {
    private SAClassInfo classInfo;
    private int shiftState;
    private List<SAttendSlotData> timePoints;
    private List<SAttendSlotData> signRecords;
    private List<SAOverTimeInfo> overTimeRecord;
    private int opType;

    public SAClassInfo getClassInfo() {
        return classInfo;
    }

    /** one of SAListShiftState's values */
    public int getShiftState() {
        return shiftState;
    }

    public List<SAttendSlotData> getTimePoints() {
        return timePoints;
    }

    public List<SAttendSlotData> getSignRecords() {
        return signRecords;
    }

    public List<SAOverTimeInfo> getOverTimeRecord() {
        return overTimeRecord;
    }

    public int getOpType() {
        return opType;
    }

    public void setOpType(int opType) {
        this.opType = opType;
    }
}

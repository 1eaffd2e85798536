/*
 * Serializable holder for one face clock-in, carrying the location, clock type, reason text and
 * the record id to update, all set by the single constructor into public fields.
 */
package com.galvonex.attendance.data;

import com.galvonex.location.data.YZJLocation;
import com.galvonex.request.IProguardKeeper;

import java.io.Serializable;

public class SAFaceClockData implements Serializable, IProguardKeeper {
    public YZJLocation location; //经纬度信息
    public String clockReason;  //打卡备注
    public String updateRecordId;
    public int clockType;//打卡类型

    public SAFaceClockData(YZJLocation location, int clockType, String clockReason, String updateRecordId) {
        this.location = location;
        this.clockType = clockType;
        this.clockReason = clockReason;
        this.updateRecordId = updateRecordId;
    }
}

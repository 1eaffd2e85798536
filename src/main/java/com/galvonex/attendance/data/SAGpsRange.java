package com.galvonex.attendance.data;

import com.galvonex.request.IProguardKeeper;

import java.io.Serializable;

/** 考勤位置范围: an office position and the radius (offset, metres) within which a clock counts as inner. */
public class SAGpsRange implements IProguardKeeper, Serializable {
    private double lat;
    private double lng;
    private int offset;
    private String positionName;
    private String address;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public int getOffset() {
        return offset;
    }

    public String getPositionName() {
        return positionName;
    }

    public String getAddress() {
        return address;
    }
}

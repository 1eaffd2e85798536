package com.galvonex.attendance.data;

import android.text.TextUtils;

import com.galvonex.request.IProguardKeeper;

import java.io.Serializable;
import java.util.List;

/**
 * 考勤配置: the attendance group the user belongs to, with its office ranges and Wi-Fis, clock
 * settings and calculation types.
 */
public class SAttendConfig implements IProguardKeeper, Serializable {
    /** 外勤签到默认查询范围（米） */
    private static final int DEFAULT_OUTER_SEARCH_RADIUS = 500;

    private String groupId;
    private int groupVersion;
    private String groupName;
    private int hoursCalcType;
    private int statusCalcType;
    private boolean canSignPhoto;
    private boolean allowEmployeeToSelectShifts;
    private boolean noRule;
    private int outerSearchRadius;
    /** 重复打卡间隔（毫秒） */
    private long repeatClockLimit;
    private boolean sendImsi;
    private List<SAGpsRange> gpsRanges;
    private List<SAWifiHint> wifis;
    private SAClockSetting clockSetting;

    /** The outside search radius of a config, or the default when there is none. */
    public static int getOuterSearchRadius(SAttendConfig config) {
        return config != null && config.outerSearchRadius > 0 ? config.outerSearchRadius : DEFAULT_OUTER_SEARCH_RADIUS;
    }

    /** A config names its group. */
    public boolean isValid() {
        return !TextUtils.isEmpty(groupId);
    }

    public String getGroupId() {
        return groupId;
    }

    public int getGroupVersion() {
        return groupVersion;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getHoursCalcType() {
        return hoursCalcType;
    }

    public int getStatusCalcType() {
        return statusCalcType;
    }

    public boolean getCanSignPhoto() {
        return canSignPhoto;
    }

    public boolean isAllowEmployeeToSelectShifts() {
        return allowEmployeeToSelectShifts;
    }

    /** 无规则考勤: clocks are taken without ranges or shifts. */
    public boolean isNoRule() {
        return noRule;
    }

    public long getRepeatClockLimit() {
        return repeatClockLimit;
    }

    public boolean isSendImsi() {
        return sendImsi;
    }

    public List<SAGpsRange> getGpsRanges() {
        return gpsRanges;
    }

    public List<SAWifiHint> getWifis() {
        return wifis;
    }

    public SAClockSetting getClockSetting() {
        return clockSetting;
    }
}

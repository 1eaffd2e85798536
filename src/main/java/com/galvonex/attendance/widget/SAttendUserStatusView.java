package com.galvonex.attendance.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galvonex.attendance.controll.GPSWifiState;
import com.galvonex.attendance.util.AttendUtil;
import com.galvonex.attendance.util.AttendanceHelper;
import com.galvonex.location.data.YZJLocation;

import com.HBIS.yzj.R;

import app.util.ResourceUtils;

/**
 * 用户定位状态: the line under the map telling where the user is for the clock: the office range
 * or Wi-Fi reached, the address, or that the position is still being found. Tapping it expands the
 * map panel.
 */
public class SAttendUserStatusView extends TextView {
    private GPSWifiState gpsWifiState = GPSWifiState.LOADING;
    private String hint;
    private YZJLocation location;
    private boolean expanded;

    public SAttendUserStatusView(Context context) {
        this(context, null);
    }

    public SAttendUserStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.sa_tip_locating);
    }

    /** state, with the range or Wi-Fi name it reached (hint) and the position, when there is one */
    public void setGpsWifiState(GPSWifiState state, String hint, YZJLocation location) {
        this.gpsWifiState = state;
        this.hint = hint;
        this.location = location;
        if (state == GPSWifiState.LOADING) {
            setText(R.string.sa_tip_locating);
        } else if (!TextUtils.isEmpty(hint)) {
            setText(hint);
        } else if (location != null) {
            setText(AttendanceHelper.getLocationAddress(location));
        } else {
            setText(ResourceUtils.getString(R.string.sa_tip_attend_not_reach));
        }
    }

    public GPSWifiState getGpsWifiState() {
        return gpsWifiState;
    }

    /** The office range or Wi-Fi an in-office clock is made at; else the position's name. */
    public String getInnerFeature() {
        if (!TextUtils.isEmpty(hint)) {
            return hint;
        }
        return location == null ? null : location.getFeatureName();
    }

    public boolean isWifiOnly() {
        return gpsWifiState == GPSWifiState.WIFI_ONLY_OK || gpsWifiState == GPSWifiState.WIFI_ONLY_NO_CONNECT;
    }

    public boolean isLocationOff() {
        return !AttendUtil.isLocationEnabled();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpand(boolean expanded) {
        this.expanded = expanded;
    }
}

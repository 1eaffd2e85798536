package com.galvonex.attendance.data;

import com.galvonex.request.IProguardKeeper;

import java.io.Serializable;

/** 考勤wifi: an office Wi-Fi, by name and access point address. */
public class SAWifiHint implements IProguardKeeper, Serializable {
    private String ssid;
    private String bssid;

    public String getSsid() {
        return ssid;
    }

    public String getBssid() {
        return bssid;
    }
}

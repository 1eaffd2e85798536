package com.galvonex.attendance.controll;

/**
 * 定位与wifi状态: whether the position is in an office range and the connected Wi-Fi is an office
 * one, as the home's status bar shows it.
 */
public enum GPSWifiState {
    LOADING,
    NONE,
    NO_NETWORK,
    GPS_ONLY_OK,
    GPS_ONLY_NOT_REACH,
    WIFI_ONLY_OK,
    WIFI_ONLY_NO_CONNECT,
    BOTH_GPS_OK_WIFI_OK,
    BOTH_GPS_OK_WIFI_FAIL,
    BOTH_GPS_FAIL_WIFI_OK
}

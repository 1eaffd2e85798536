/*
 * Builds a single-line, comma-separated key=value summary of a clock-in attempt, used here as log
 * text, and rate-limits location reports. buildSignParams fills in a missing BSSID or SSID from
 * the current Wi-Fi info, stamps the request time and network type, then appends the given sign
 * fields, the photo ids and, when present, the location details. buildBasicSignParams calls it
 * with only a type and a location. reportLocationIfDue passes a location on to LocationManager at
 * most once every thirty minutes, using a timestamp kept in SAPersistUnity.
 */
package com.galvonex.attendance.util;

import android.net.wifi.WifiInfo;
import android.os.Build;
import android.text.TextUtils;

import app.util.DateFormats;
import app.util.ResourceUtils;

import com.galvonex.attendance.persistant.SAPersistUnity;
import com.galvonex.location.data.YZJLocation;

import location.LocationManager;

import java.util.List;

import time.AppTimeManager;

public class SignParamsUtils {

    public static String buildSignParams(String signType, YZJLocation location, String bssid, String ssid,
                                          String groupId, String groupVer, String feature, String loginType,
                                          List<String> photoIds,
                                          String remark,
                                          long signPhoTime,
                                          String imgSignType,
                                          String embedToken,
                                          String ruleType,
                                          String ruleTypeExtra,
                                         String hasOwnerInfo) {
        // The Wi-Fi info is fetched even when both values are given; only null or empty arguments
        // are replaced.
        WifiInfo wifiInfo = AttendUtil.getWifiInfo();
        if (TextUtils.isEmpty(bssid)) {
            bssid = AttendUtil.getBssid(wifiInfo);
        }

        if (TextUtils.isEmpty(ssid)) {
            ssid = AttendUtil.getSsid(wifiInfo);
        }

        String requestTime = DateFormats.formatDateTime(AppTimeManager.getInstance().getCurrentTime());
        // "none" when no network is available, otherwise "wifi" or "mobile".
        String wifiState = "none";
        if (ResourceUtils.deviceInfo.isNetworkAvailable()) {
            wifiState = ResourceUtils.deviceInfo.isWifi() ? "wifi" : "mobile";
        }

        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append("signType").append("=[").append(signType).append("],");
        String versonCode = ResourceUtils.deviceInfo.getAppVersion();
        logBuilder.append("yzjVersion").append("=").append(versonCode).append(",");
        logBuilder.append("Android").append("=").append(Build.VERSION.RELEASE).append(",");
        logBuilder.append("networkType").append("=").append(wifiState).append(",");
        logBuilder.append("request_time").append("=").append(requestTime).append(",");
        logBuilder.append("wifi_bssid").append("=").append(bssid).append(",");
        logBuilder.append("wifi_ssid").append("=").append(ssid).append(",");
        logBuilder.append("feature").append("=").append(feature).append(",");
        logBuilder.append("featureDetail").append("=").append(loginType).append(",");
        // Each id is followed by a comma, so ids a and b give "a,b,", and the entry then ends in
        // "a,b,,"; a null or empty list gives an empty value.
        StringBuilder pt = new StringBuilder();
        if (!ResourceUtils.isEmpty(photoIds)) {
            for (String photoId : photoIds) {
                pt.append(photoId).append(",");
            }
        }
        logBuilder.append("photoIds").append("=").append(pt).append(",");
        // Location entries are added only for a non-null location, and three of them have an empty
        // key.
        if (location != null) {
            logBuilder.append("").append("=").append(location.getLatitude()).append(",");
            logBuilder.append("").append("=").append(location.getLongitude()).append(",");
            logBuilder.append("").append("=").append(DateFormats.formatDateTime(location.getTime())).append(",");
            logBuilder.append("loc_accuracy").append("=").append(location.getAccuracy()).append(",");
        }

        // buildBasicSignParams passes -1 here.
        logBuilder.append("signPhotoTime").append("=").append(signPhoTime).append(",");
        logBuilder.append("sighPhotoType").append("=").append(imgSignType).append(",");
        // A null location is logged as "[]".
        logBuilder.append("").append("=").append(location == null ? "[]" : location.toString()).append(",");
        // The remark entry is left out when empty; other null arguments are still appended, as the
        // text "null".
        if (!TextUtils.isEmpty(remark)) {
            logBuilder.append("remark").append("=").append(remark).append(",");
        }
        logBuilder.append("fakeSignature").append("=").append(ruleTypeExtra).append(",");
        logBuilder.append("fakeJson").append("=").append(hasOwnerInfo).append(",");
        logBuilder.append("clockReason").append("=").append(ruleType).append(",");
        logBuilder.append("groupId").append("=").append(groupId).append(",");
        logBuilder.append("groupVersion").append("=").append(groupVer).append(",");
        // The last entry has no trailing comma.
        logBuilder.append("faceToken").append("=").append(embedToken);
        return logBuilder.toString();
    }

    public static String buildBasicSignParams(String type, YZJLocation location) {
        return buildSignParams(type,
                location,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                -1,
                null,
                null,
                null,
                null,
                null);
    }

    public static void reportLocationIfDue(int commitPoi, boolean isFront, YZJLocation location,
                                             int commitErrType, String commitErrMsg) {
            long lastRequestTime = SAPersistUnity.getSmartAttendLocationRecent();
            long currentTime = System.currentTimeMillis();
            // 30 * 60 * 1000 is 1,800,000 ms; e.g. after a report at time t, a call at t + 29 min
            // is skipped and one at t + 30 min is sent. If the system clock moves backwards, the
            // difference is negative and reports are skipped until it catches up.
            if (currentTime - lastRequestTime >= 30 * 60 * 1000) {//每隔半小时记录一次
                LocationManager.reportLocation(commitPoi, "smart-att", isFront, location, commitErrType, commitErrMsg);
                // The timestamp is saved only when a report is made, and it uses the time taken
                // before the report call.
                SAPersistUnity.setSmartAttendLocationRecent(currentTime);
            }
    }
}

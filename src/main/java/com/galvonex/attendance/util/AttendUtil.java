package com.galvonex.attendance.util;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import com.galvonex.attendance.persistant.SAPersistUnity;
import com.galvonex.attendance.ui.activity.SmartAttendHomeActivity;
import com.galvonex.utils.DeviceIdManager;

import org.greenrobot.eventbus.EventBus;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

import config.AppContextHolder;
import events.AttendStatusEvent;
import manager.AttendDataManager;

/**
 * 考勤工具: the device facts a clock carries (network, Wi-Fi, location service, device id and
 * model), the signature of its parameters, and the attendance caches.
 */
public class AttendUtil {

    private static Context context() {
        return AppContextHolder.getContext();
    }

    /**
     * The "smartSign" header: SHA-256 (hex) of the parameters sorted by name and joined as
     * name=value with "&". A null map signs the empty text.
     */
    public static String buildSmartSign(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(builder.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static WifiManager wifiManager() {
        return (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static boolean isWifiEnabled() {
        WifiManager manager = wifiManager();
        return manager != null && manager.isWifiEnabled();
    }

    public static boolean isWifiConnected() {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnected();
    }

    public static WifiInfo getWifiInfo() {
        WifiManager manager = wifiManager();
        return manager == null ? null : manager.getConnectionInfo();
    }

    /** The network name without the quotes Android puts around it; "" without Wi-Fi. */
    public static String getSsid(WifiInfo info) {
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return "";
        }
        return ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"") ? ssid.substring(1, ssid.length() - 1) : ssid;
    }

    public static String getBssid(WifiInfo info) {
        String bssid = info == null ? null : info.getBSSID();
        return bssid == null ? "" : bssid;
    }

    public static String getCurrentSsid() {
        return getSsid(getWifiInfo());
    }

    public static String getCurrentBssid() {
        return getBssid(getWifiInfo());
    }

    public static boolean isLocationEnabled() {
        LocationManager manager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static String getDeviceId() {
        return DeviceIdManager.getInstance().getDeviceId();
    }

    public static String getDeviceModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** The device clock is off the server's by more than a minute. */
    public static boolean needTimeSync() {
        return Math.abs(time.AppTimeManager.getInstance().getServerTime() - System.currentTimeMillis()) > 60000L;
    }

    public static void openWifiSettings(FragmentActivity activity) {
        activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    /** The attendance home in front takes the new state at once. */
    public static void notifyAttendChanged(Context context) {
        if (context instanceof SmartAttendHomeActivity) {
            ((SmartAttendHomeActivity) context).refreshAttendData();
        }
    }

    /** Asks the attendance home to fetch its records again. */
    public static void refreshAttendData() {
        EventBus.getDefault().post(new AttendStatusEvent(100));
    }

    /** Forgets the records cached for the user. */
    public static void clearUserCache(Context context) {
        SAPersistUnity.clearCachedClockInRecords();
    }

    /** Forgets the face-check data held in memory. */
    public static void clearLocalCache() {
        AttendDataManager.getInstance().clear();
    }
}

/*
 * Runs an assisted clock-in. startLocationAttend collects continuous location fixes until it has
 * enough accurate ones or ten seconds pass, then reports the fix together with the current Wi-Fi
 * BSSID and SSID. It reports Wi-Fi only when the fix is missing or inaccurate, or when location
 * errors go on past ten seconds. Each report stores the report time in SAPersistUnity, sends a
 * SALocReportRequest through NetManager and passes the JSON reply to handleSignResponse. Depending
 * on the error code, that handler broadcasts the finished clock-in and shows a toast or a
 * notification, or it switches off the cached assistant-clock flag; request failures are only
 * logged.
 */
package com.galvonex.attendance.util;

import app.res.DrawableRes2;
import app.res.StringRes2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import app.util.ResourceUtils;
import app.util.ToastUtils;

import app.location.LocationUtils;

import com.melvenix.android.ui.notification.NotificationHelper;
import com.galvonex.attendance.persistant.SAPersistUnity;
import com.galvonex.attendance.request.SALocReportRequest;
import com.galvonex.attendance.ui.activity.SmartAttendHomeActivity;
import com.galvonex.location.data.YZJLocation;
import com.galvonex.location.data.config.LocationConfig;
import com.galvonex.location.listener.ContinuousLocationListener;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;

import time.AppTimeManager;

import location.LocationManager;

import log.Logger;

import org.json.JSONObject;

import config.AppContextHolder;

/**
 *描述：辅助打卡——定位、wifi上报的工具类
 */
public class SAssistantUtils {

    /**
     * 定位上传完成后，统一处理返回结果
     */
    private static void handleSignResponse(JSONObject response, Context act, boolean isFront) {
        // onSuccess may pass a null reply, which is ignored.
        if (response == null) return;
        int code = response.optInt("errorCode");
        // Both codes count as success: 3021307 maps to the start type and 3021308 to the end type
        // in the broadcast. An empty server message falls back to the local success string.
        if (code == 3021307 || code == 3021308) {
            String successMsg = response.optString("errorMessage");
            boolean signInOrReturn = code == 3021307;
            SmartAttendUtils.sendAttendCompletedBroadcast(act,
                    signInOrReturn ? SmartAttendUtils.typeStart : SmartAttendUtils.typeEnd,
                    true);
            showSignResult(act, isFront, TextUtils.isEmpty(successMsg) ? ResourceUtils.getString(StringRes2.sa_attend_success) : successMsg);
        } else if (code == 3021301 || code == 3021302 || code == 3021303) {
            // These three codes turn off the cached assistant-clock flag; all other codes are
            // ignored.
            SAPersistUnity.setCachedAssistantClockOpen(false);
        }
    }

    /**
     * 显示打卡结果的提示
     */
    private static void showSignResult(Context act, boolean isFront, String msg) {
        // In the foreground, attendance data is refreshed and a toast is shown; in the background,
        // a notification is built with an intent for SmartAttendHomeActivity.
        if (isFront) {//前台展示
            AttendUtil.notifyAttendChanged(act);
            AttendUtil.refreshAttendData();
            ToastUtils.show(msg);
        } else {//后台展示
            Intent naviIntent = new Intent(act, SmartAttendHomeActivity.class);
            NotificationHelper.getInstance()
                    .showNotification(act, 888,
                    DrawableRes2.notify_small_icon,
                    DrawableRes2.notif_large_icon,
                    msg, naviIntent, null);
        }
    }

    /**
     * 上报定位（有wifi时一并上报wifi），定位无效时只上报wifi
     */
    private static void reportLocationAndSign(final YZJLocation location,
                                              final Activity activity,
                                              final boolean isFront,
                                              boolean hasBad) {
        // hasBad is true when the fix is not accurate per isAccurate; like a null fix, it leads to
        // a Wi-Fi-only report.
        if (location == null || hasBad) {
            Logger.log("smart-att", "辅助打卡:::发起wifi上报，由于:" + (location == null ? "" : "" + location.toString()));
            reportWifiOnly(activity, isFront);
            return;
        }

        // The report time is stored before the request is sent, so it is recorded even if the
        // request fails.
        SAPersistUnity.setCachedAssistantClockReportTime(System.currentTimeMillis());
        Logger.log("smart-att", "辅助打卡:::成功发起Location上报,前台:" + isFront);
        Logger.log("smart-att", SignParamsUtils.buildBasicSignParams("", location));
        final Context appContext = AppContextHolder.getContext();
        SALocReportRequest request = new SALocReportRequest(new Response.ResponseListener<JSONObject>() {
            @Override
            protected void onFail(NetworkException error) {
                Logger.log("smart-att", "" + (error == null ? "network exception" : error.getErrorMessage()));
            }

            @Override
            protected void onSuccess(JSONObject jo) {
                if (jo != null) {
                    Logger.log("smart-att", "" + jo.toString());
                }
                // A null activity falls back to the application context for the broadcast and the
                // result display.
                handleSignResponse(jo, activity == null ? appContext : activity, isFront);
            }
        });
        WifiManager wifiManager = (WifiManager) appContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // With no WifiManager or Wi-Fi off, BSSID and SSID are sent as empty strings along with
        // the position.
        if (wifiManager == null || !wifiManager.isWifiEnabled()) {//定位+没有wifi
            request.setParams(location.getLongitude(), location.getLatitude(),
                    AttendanceHelper.getTimeZoneRawOffset(), "", "");
            NetManager.getInstance().sendRequest(request);
            return;
        }
        //定位+有wifi
        WifiInfo wifiInfo = AttendUtil.getWifiInfo();
        String bsid = AttendUtil.getBssid(wifiInfo);
        String wssid = AttendUtil.getSsid(wifiInfo);
        request.setParams(location.getLongitude(), location.getLatitude(),
                AttendanceHelper.getTimeZoneRawOffset(), bsid, wssid);
        NetManager.getInstance().sendRequest(request);
    }

    /**
     * 只上报WiFi,然后展示签到结果
     */
    private static void reportWifiOnly(final Activity act, final boolean isFront) {
        // Stored before the Wi-Fi check, so a call that returns early because Wi-Fi is off still
        // counts as a report.
        SAPersistUnity.setCachedAssistantClockReportTime(System.currentTimeMillis());

        final Context appContext = AppContextHolder.getContext();
        WifiManager wifiManager = (WifiManager) appContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null || !wifiManager.isWifiEnabled()) {
            Logger.log("smart-att", "辅助打卡:::发起wifi上报，由于wifi关闭上报失败.");
            return;
        }
        WifiInfo wifiInfo = AttendUtil.getWifiInfo();
        String bsid = AttendUtil.getBssid(wifiInfo);
        String wssid = AttendUtil.getSsid(wifiInfo);
        Logger.log("smart-att", SignParamsUtils.buildBasicSignParams("",null));
        SALocReportRequest request = new SALocReportRequest(new Response.ResponseListener<JSONObject>() {
            @Override
            protected void onFail(NetworkException error) {
                Logger.log("smart-att", "" + (error == null ? "network exception" : error.getErrorMessage()));
            }

            @Override
            protected void onSuccess(JSONObject jo) {
                if (jo != null) {
                    Logger.log("smart-att", "" + jo.toString());
                }
                handleSignResponse(jo, act == null ? appContext : act, isFront);
            }
        });
        // 0.0, 0.0 is sent in place of a position.
        request.setParams(0.0, 0.0,
                AttendanceHelper.getTimeZoneRawOffset(), bsid, wssid);
        NetManager.getInstance().sendRequest(request);
    }

    /**
     * 开始连续定位，满足条件后上报打卡，然后结束定位
     */
    public static void startLocationAttend(final Activity act, final boolean isFront) {
        // When location is unavailable, nothing is reported at all, not even Wi-Fi.
        if (!LocationUtils.isLocationAvailable()) return;
        // One-element arrays let the anonymous listener change these values, because captured
        // locals must be effectively final.
        final long beginTime[] = {0};// 定位开始时间
        final long sucLocCount[] = {0};// 定位成功点数
        beginTime[0] = AppTimeManager.getInstance().getCurrentTime();
        // taskTag makes sure only one report is made per session, even though callbacks can keep
        // arriving until location stops.
        final Boolean taskTag[] = {false};// 标识是否已上报
        final LocationConfig config = LocationConfig.getDefaultContinuous();
        config.setCheckGlobalLocPerm(true);
        config.setThirdLocType(1);
        LocationManager.getInstance().startContinuousLocation("smart-att-assistant", config, new ContinuousLocationListener() {
            @Override
            public void onReceivedContinuousLocation(int locType, LocationConfig config, YZJLocation location) {
                long currentTime = AppTimeManager.getInstance().getCurrentTime();
                boolean isBadPos = !isAccurate(location);
                if (!taskTag[0]) {
                    // A report fires once two accurate fixes have been counted, or when more than
                    // 10000 ms have passed. The fix is counted only after this check, so at the
                    // earliest the third accurate fix is reported; e.g. fixes one and two raise
                    // the count to 2, and fix three triggers. If the triggering fix is inaccurate,
                    // only Wi-Fi is reported.
                    if (sucLocCount[0] >= 2
                            || currentTime - beginTime[0] > 1000 * 10) {
                        reportLocationAndSign(location, act, isFront, isBadPos);
                        taskTag[0] = true;
                        LocationManager.getInstance().stopContinuousLocation("smart-att-assistant");
                        // The location service keeps running only when the caller is
                        // SmartAttendHomeActivity in the foreground.
                        if (!(act instanceof SmartAttendHomeActivity) || !isFront) {
                            LocationManager.getInstance().stopLocationService();
                        }
                    }
                }
                if (!isBadPos) {
                    sucLocCount[0]++;
                }
            }

            @Override
            public void onError(int startType, LocationConfig config, int errorCode, String msg) {
                //定位出错且超过10秒，则只上报wifi
                long currentTime = AppTimeManager.getInstance().getCurrentTime();
                // Errors in the first ten seconds are ignored and location goes on; after that,
                // the first error sends a Wi-Fi-only report.
                if (!taskTag[0] && currentTime - beginTime[0] > 1000 * 10) {
                    reportWifiOnly(act, isFront);
                    taskTag[0] = true;
                    LocationManager.getInstance().stopContinuousLocation("smart-att-assistant");
                    if (!(act instanceof SmartAttendHomeActivity) || !isFront) {
                        LocationManager.getInstance().stopLocationService();
                    }
                }
            }
        });
    }

    private static boolean isAccurate(YZJLocation location) {
        if (location == null) return false;
        // An accuracy of exactly 1000 still counts as accurate; a null location never does.
        return location.getAccuracy() <= 1000;
    }
}

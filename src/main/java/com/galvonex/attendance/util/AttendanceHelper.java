/*
 * Static helpers for the attendance clock-in screens, with no state of their own beyond what they
 * read from or write to SAPersistUnity, the preference stores and the AttendConfigModel passed in.
 * The main path is handleShiftListResult. It turns a shift-list result from the server, or the
 * config model's cached time points, into ClockInData rows. On the way it sets each row's type,
 * its hit state (updateHitTimeExceed), its blink flag and any extra INVALID rows
 * (findSameIndexSlots). It also works out two refresh deadlines (getRefreshDeadline), stores them
 * on the model and caches them. Location helpers test coordinates against GPS ranges by
 * straight-line distance and the current BSSID against Wi-Fi hints; buildFeatureData picks which
 * test to use from the GPSWifiState. Most other methods build display text from string resources
 * and DateUtils. sortSlotsIfNeeded reorders lists in place, so callers that pass a list see it
 * reordered.
 */
package com.galvonex.attendance.util;

import com.galvonex.utils.DateUtils;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.melvenix.android.domain.KdFileInfo;
import com.galvonex.attendance.controll.DAttendBtnState;
import com.galvonex.attendance.controll.GPSWifiState;
import com.galvonex.attendance.controll.SAClockEnvState;
import com.galvonex.attendance.data.ClockInData;
import com.galvonex.attendance.data.SAClassInfo;
import com.galvonex.attendance.data.SAClockSetting;
import com.galvonex.attendance.data.SAFeatureData;
import com.galvonex.attendance.data.SAGpsRange;
import com.galvonex.attendance.data.SAOfflinePhotoData;
import com.galvonex.attendance.data.SAVerCheck;
import com.galvonex.attendance.data.SAWifiHint;
import com.galvonex.attendance.data.SAttendSlotData;
import com.galvonex.attendance.data.external.PhotoUrl;
import com.galvonex.attendance.data.wrap.SAttendShiftListResult;
import com.galvonex.attendance.persistant.SAPersistUnity;
import com.galvonex.attendance.provider.AttendConfigModel;
import com.galvonex.attendance.request.SAttVerCheckRequest;
import com.galvonex.attendance.ui.activity.SAPhotoFilterActivity;
import com.galvonex.location.data.YZJLocation;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

import app.util.DateFormats;
import app.util.ResourceUtils;
import location2.LocationCallback;
import config.AppContextHolder;
import timeutil.TimeUtils;
import location2.LocationHelper;
import app.location.LocationUtils;
import log.Logger;
import app.prefs.AppPrefs;
import app.prefs.PrefsRegistry;
import app.res.StringRes2;
import span.SpanHelper;
import time.AppTimeManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 签到相关的工具方法
 */
public class AttendanceHelper {
    /**
     * Tags used in comparisons. IN and OUT are checked only by getSignTypeCode and, for OUT,
     * against a record's action type. PHOTO is checked by getSignTypeCode and against a record's
     * sign source in isValidSignRecord.
     */
    private static final String SIGN_TYPE_IN = "IN";
    private static final String SIGN_TYPE_OUT = "OUT";
    private static final String SIGN_TYPE_PHOTO = "PHOTO";

    /**
     * 获取特征串
     *
     * @param location
     */
    public static SAFeatureData buildFeatureData(YZJLocation location, AttendConfigModel configModel) {
        // The location state alone decides the source of the feature: a GPS range or a Wi-Fi hint.
        GPSWifiState state = configModel.getGpsWifiState(location);

        // In states where only GPS is usable, the feature comes from the first safe GPS range
        // whose radius contains the point. The leading flag passed to makeFeature is false here
        // and true on the Wi-Fi branch.
        if (state == GPSWifiState.BOTH_GPS_OK_WIFI_FAIL || state == GPSWifiState.GPS_ONLY_OK) {

            List<SAGpsRange> list = configModel.getSafeGpsRanges();

            SAGpsRange range = findRangeContaining(location.getLatitude(), location.getLongitude(), list);

            if (range == null) {
                return null;
            }

            return SAFeatureData.makeFeature(false, range.getPositionName(), range.getAddress(), null);
        } else if (state == GPSWifiState.WIFI_ONLY_OK || state == GPSWifiState.BOTH_GPS_FAIL_WIFI_OK || state == GPSWifiState.BOTH_GPS_OK_WIFI_OK) {
            // Any state where Wi-Fi is OK, including both OK, uses the Wi-Fi hint whose BSSID
            // matches the device's current one. The result is null when the device is on none of
            // them.
            SAWifiHint hint = findCurrentWifiHint(configModel.getSafeWifis());

            if (hint == null) {
                return null;
            }

            return SAFeatureData.makeFeature(true, hint.getSsid(), hint.getBssid(), null);
        } else {
            // Every other state, such as both failing, yields no feature at all.
            return null;
        }
    }

    /**
     * Collects the sign records that share the slot's index but have a different id and are not
     * already among result. result is the server's time-point list and must be non-null, because
     * containsSlotId walks it. The method returns an empty list, not null, when nothing matches.
     * handleShiftListResult turns a non-empty return into an INVALID row.
     */
    private static List<SAttendSlotData> findSameIndexSlots(List<SAttendSlotData> allSlots, SAttendSlotData slot, List<SAttendSlotData> result) {
        List<SAttendSlotData> slotList = new ArrayList<>();

        if (ResourceUtils.isEmpty(allSlots)) {
            return slotList;
        }

        for (SAttendSlotData s : allSlots) {
            if ((s.getIndex() == slot.getIndex())
                    && !TextUtils.equals(s.getId(), slot.getId())
                    && !containsSlotId(result, s)) {
                slotList.add(s);
            }
        }

        return slotList;
    }

    /**
     * 找到最后一个已打卡记录在数据类表中的位置
     */
    public static int findLastClockedInIndex(List<ClockInData> list) {
        // Null or empty input gives -1.
        if (ResourceUtils.isEmpty(list)) {
            return -1;
        }

        // The whole list is scanned and the last qualifying position wins. Example: three rows
        // where rows 0 and 1 have an id and a positive clock-in time and row 2 has none give 1.
        int lastClockedInIndex = -1;

        for (int i = 0; i < list.size(); i++) {
            ClockInData data = list.get(i);
            // 判断是否可以作为最后一条已打卡记录
            if (!TextUtils.isEmpty(data.getId()) && data.getClockInTime() > 0) {
                lastClockedInIndex = i;
            }
        }

        return lastClockedInIndex;
    }

    public static String getLocationTip(YZJLocation location, boolean enableClockInWhenOnlyWifi) {
        // The order of checks sets which tip appears. In Wi-Fi-only mode, a missing location
        // permission is reported before the Wi-Fi error. Otherwise the checks run in turn:
        // permission, then an invalid location split by whether Wi-Fi is on, and last a valid
        // location that is simply outside the allowed area.
        if (enableClockInWhenOnlyWifi) {//wifi Only モード
            if (!LocationUtils.isLocationAvailable()) {
                return ResourceUtils.getString(StringRes2.sa_tip_exception_no_loc_perm_only_wifi);
            } else {
                return ResourceUtils.getString(StringRes2.sa_tip_reach_wifi_error);
            }
        } else if (!LocationUtils.isLocationAvailable()) {
            return ResourceUtils.getString(StringRes2.sa_tip_exception_no_loc_permission);
        } else if (!LocationUtils.isValidLocation(location)) {
            if (!AttendUtil.isWifiEnabled()) {
                return ResourceUtils.getString(StringRes2.sa_tip_exception_no_loc_no_wifi);
            } else {
                return ResourceUtils.getString(StringRes2.sa_tip_exception_loc_block);
            }
        } else {
            return ResourceUtils.getString(StringRes2.sa_tip_not_reach_inner);
        }
    }

    /**
     * Maps the three sign tags to 1, 2 and 3. Any other value, including null, gives 0.
     */
    public static int getSignTypeCode(String type) {
        if (TextUtils.equals(type, SIGN_TYPE_IN)) {
            return 1;
        } else if (TextUtils.equals(type, SIGN_TYPE_OUT)) {
            return 2;
        } else if (TextUtils.equals(type, SIGN_TYPE_PHOTO)) {
            return 3;
        } else {
            return 0;
        }
    }

    private static long getTodayEndMillis() {
        // Midnight at the end of the current day, computed from server time rather than the device
        // clock, in the default time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(AppTimeManager.getInstance().getServerTime());
        // Setting HOUR_OF_DAY to 24 on the lenient Calendar rolls over to 00:00 of the next day.
        // Example: a server time of 15:30 on day D becomes the midnight that starts D+1.
        calendar.set(Calendar.HOUR_OF_DAY, 24);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTimeInMillis();
    }

    /**
     * Deadline for fetching shift info again: the end time of the last slot if that is still
     * ahead, else midnight.
     */
    private static long getRefreshDeadline(List<SAttendSlotData> timePoints, long time) {
        long todayEndMillis = getTodayEndMillis();

        long lastClassEndTime = -1;
        if (!ResourceUtils.isEmpty(timePoints)) {
            // This may sort the caller's list in place by clock-in time, descending. In that case
            // the "last" item taken below is the one with the earliest clock-in time, not the last
            // in server order.
            sortSlotsIfNeeded(timePoints);

            int indexLastItem = timePoints.size() - 1;
            if (timePoints.get(indexLastItem) != null && timePoints.get(indexLastItem).getEndWorkTime() > 0) {
                lastClassEndTime = timePoints.get(indexLastItem).getEndWorkTime();
            }
        }

        // 最后一个班次的结束时间有效
        if (lastClassEndTime > 0) {
            // Example: last end time 18:00. At 17:00 the deadline is 18:00; at 19:00 it becomes
            // the coming midnight. A missing or non-positive end time also falls back to midnight.
            if (time <= lastClassEndTime) {
                // 在班次中
                return lastClassEndTime;
            } else {
                // 已经过期
                return todayEndMillis;
            }
        } else {
            // 当天结束为刷新时间
            return todayEndMillis;

        }
    }

    /**
     * Sets the row's hit state: 0 before the slot starts, 1 while it runs (end inclusive), 2 after
     * it ends. It also returns the list-refresh accumulator.
     */
    private static long updateHitTimeExceed(long time, long lastEndTime, ClockInData data) {
        // 更新班次的hit状态,同时计算出下一次刷新列表的时间
        long startTime = data.getStartWorkTime();
        long endTime = data.getEndWorkTime();

        if (startTime > 0 && endTime > 0) {
            if (time < startTime) {
                // The accumulator keeps only the first boundary found across successive calls,
                // because it is set only while still -1. Example: slots 09:00–10:00 and
                // 17:00–18:00 at 12:00. The first slot is past (2) and leaves it at -1. The second
                // is not yet reached, so it becomes 17:00, the next moment the list must change.
                lastEndTime = lastEndTime == -1 ? startTime : lastEndTime;
                //班次时间未到
                data.setHitTimeExceed(0);
            } else if (time <= endTime) {
                lastEndTime = lastEndTime == -1 ? endTime : lastEndTime;
                //班次时间到
                data.setHitTimeExceed(1);
            } else {
                //此班次过期
                data.setHitTimeExceed(2);
            }
        } else {
            // Slots missing a start or end time count as not reached and never move the
            // accumulator.
            data.setHitTimeExceed(0);
        }

        return lastEndTime;
    }

    /**
     * Precedence is leave, then travel status, then go-out flag, then the generic reason. A value
     * of 1 fills a format template with the date; a value of 2 appends a mark to the date instead.
     */
    public static String getNoNeedTip(boolean isAskForLeave, int edtActStatus, int remoteAttendFlag, long date) {
        if (isAskForLeave) {
            //请假之后不需要签到
            return String.format(ResourceUtils.getString(StringRes2.sa_attend_no_need_has_leave_tip), formatDateWithRelativeDay(date));
        } else if (edtActStatus == 1) {
            //出差
            return String.format(ResourceUtils.getString(StringRes2.sa_attend_no_need_has_travel_tip), formatDateWithRelativeDay(date));

        } else if (edtActStatus == 2) {
            return formatDateWithRelativeDay(date) + ResourceUtils.getString(StringRes2.sa_attend_travel_mark);
        } else if (remoteAttendFlag == 1) {
            //外出
            return String.format(ResourceUtils.getString(StringRes2.sa_attend_no_need_has_workout_tip), formatDateWithRelativeDay(date));

        } else if (remoteAttendFlag == 2) {
            return formatDateWithRelativeDay(date) + ResourceUtils.getString(StringRes2.sa_attend_workout_mark);
        } else {
            //其它原因不需要签到
            return String.format(ResourceUtils.getString(StringRes2.sa_attend_no_need_tip), formatDateWithRelativeDay(date));
        }
    }

    /**
     * Offline date label with remaining days. Today, yesterday and the day before show fixed
     * counts of 7, 6 and 5. Older dates show MM-dd, plus the count from DateUtils.getRemainDays
     * unless DateUtils reports the period expired.
     */
    public static String getOfflineDateText(long time) {
        StringBuilder stringBuilder = new StringBuilder();
        if (DateUtils.isToday(time)) {
            //今天
            stringBuilder.append(ResourceUtils.getString(StringRes2.sa_today));
            stringBuilder.append(" ");
            stringBuilder.append(ResourceUtils.getFormattedString(StringRes2.sa_offline_remain_num_day, "7"));
        } else if (DateUtils.isYesterday(time)) {
            //昨天
            stringBuilder.append(ResourceUtils.getString(StringRes2.sa_yesterday));
            stringBuilder.append(" ");
            stringBuilder.append(ResourceUtils.getFormattedString(StringRes2.sa_offline_remain_num_day, "6"));
        } else if (DateUtils.isDayBeforeYesterday(time)) {
            //前天
            stringBuilder.append(ResourceUtils.getString(StringRes2.sa_day_before_yesterday));
            stringBuilder.append(" ");
            stringBuilder.append(ResourceUtils.getFormattedString(StringRes2.sa_offline_remain_num_day, "5"));
        } else {
            if (DateUtils.isRemainDaysExpired(time)) {
                stringBuilder.append(DateUtils.format(new Date(time), "MM-dd"));
            } else {
                stringBuilder.append(DateUtils.format(new Date(time), "MM-dd"));
                stringBuilder.append(" ");
                int remainDay = DateUtils.getRemainDays(time);
                stringBuilder.append(ResourceUtils.getFormattedString(StringRes2.sa_offline_remain_num_day, String.valueOf(remainDay)));
            }
        }
        return stringBuilder.toString();
    }


    public static String getOutsideStatusText(int outside) {
        // Only 0 and 2 have their own texts; 1 and every other value fall to the default "outside"
        // text.
        switch (outside) {
            case 0:
                return ResourceUtils.getString(StringRes2.sa_attend_outside_status_0);
            case 2:
                return ResourceUtils.getString(StringRes2.sa_attend_outside_status_2);
            default:
                return ResourceUtils.getString(StringRes2.sa_attend_outside);
        }
    }


    /**
     * Null or empty input returns null, but input whose entries all lack a local path returns an
     * empty list, so callers must handle both.
     */
    public static List<String> getLocalPaths(List<PhotoUrl> urls) {
        if (ResourceUtils.isEmpty(urls)) {
            return null;
        }

        List<String> paths = new ArrayList<>();

        for (PhotoUrl url : urls) {
            if (!TextUtils.isEmpty(url.getLocalPath())) {
                paths.add(url.getLocalPath());
            }
        }

        return paths;
    }

    public static String getPhotoStatusText(int photo) {
        // 0 and 1 have their own texts; any other value shows the status-2 text.
        switch (photo) {
            case 0:
                return ResourceUtils.getString(StringRes2.sa_attend_photo_status_0);
            case 1:
                return ResourceUtils.getString(StringRes2.sa_attend_photo);
            default:
                return ResourceUtils.getString(StringRes2.sa_attend_photo_status_2);
        }
    }

    public static String getSafeEnvTip(SAClockEnvState envState) {
        // Four environment states have their own tips. Any other state, including null, gets tip
        // 1, the same as UNSAFE_KIND_UNBIND_PASS.
        if (envState == SAClockEnvState.UNSAFE_KIND_UNBIND_PASS) {
            return ResourceUtils.getString(StringRes2.sa_safe_env_tip_1);
        } else if (envState == SAClockEnvState.UNSAFE_KIND_UNBIND_KIND) {
            return ResourceUtils.getString(StringRes2.sa_safe_env_tip_4);
        } else if (envState == SAClockEnvState.UNSAFE_KIND_UNBIND_KIND_NO_FACE) {
            return ResourceUtils.getString(StringRes2.sa_safe_env_tip_8);
        }else if (envState == SAClockEnvState.NORMAL_UNBIND_KIND_NO_FACE) {
            return ResourceUtils.getString(StringRes2.sa_safe_env_tip_9);
        }else {
            return ResourceUtils.getString(StringRes2.sa_safe_env_tip_1);
        }
    }

    public static String getDateTimeText(long clockInTime) {
        // Date and time parts from DateUtils, joined by one space.
        return DateUtils.formatDate(clockInTime) + " " + DateUtils.formatTime(clockInTime);
    }

    /**
     * 打开照片预览界面
     *
     * @param activity
     * @param offlineData
     */
    public static void openPhotoPreview(Activity activity, SAOfflinePhotoData offlineData) {
        // Remote URLs are preferred: when the network is available, each photo id yields a W280
        // thumbnail URL and an original URL.
        ArrayList<PhotoUrl> allPhoto = new ArrayList<>();

        List<String> photos = offlineData.getPhotoIds();
        if (AttendUtil.isNetworkAvailable() && !ResourceUtils.isEmpty(photos)) {
            for (String photo : photos) {
                PhotoUrl photoUrl = new PhotoUrl();
                String thumbnailUrl = AttendImageUtils.buildDownloadUrl(photo, AttendImageUtils.SADownloadType.W280, "attendance");
                photoUrl.setThumbUrl(thumbnailUrl);
                String hightUrl = AttendImageUtils.buildDownloadUrl(photo, AttendImageUtils.SADownloadType.ORIGINAL, "attendance");
                photoUrl.setOriginUrl(hightUrl);
                allPhoto.add(photoUrl);
            }

        }

        // Local file paths are used only when no remote entry was built, either because there was
        // no network or because there were no photo ids.
        if (ResourceUtils.isEmpty(allPhoto)) {
            List<String> localPathList = offlineData.getLocalPathList();

            if (!ResourceUtils.isEmpty(localPathList)) {
                for (String path : localPathList) {
                    PhotoUrl photoUrl = new PhotoUrl();
                    photoUrl.setLocalPath(path);
                    allPhoto.add(photoUrl);
                }

            }
        }

        // Starts the preview even with an empty list, which happens when neither ids nor local
        // paths were present.
        SAPhotoFilterActivity.start(activity, 1, allPhoto, 0, -1);
    }

    /**
     * 合并加班记录
     *
     * @param isExpand
     * @param mergeList
     */
    public static List<ClockInData> mergeOverTimeRecords(boolean isExpand, List<ClockInData> mergeList) {
        // Overtime rows always come before the normal rows. With more than two overtime rows, the
        // collapsed view keeps only the first, and a synthetic OVER_TIME_OP row carrying the total
        // count is appended. Example: 3 overtime rows and 2 normal rows collapse to [OT1, OP(3),
        // N1, N2]; expanded, they become [OT1, OT2, OT3, OP(3), N1, N2]. Exactly two overtime rows
        // are shown as they are, with no OP row. Null input gives an empty list.
        List<ClockInData> retList = new ArrayList<>();

        List<ClockInData> tmpList = new ArrayList<>();
        List<ClockInData> overTimeList = new ArrayList<>();

        if (!ResourceUtils.isEmpty(mergeList)) {
            for (ClockInData data : mergeList) {
                if (TextUtils.equals(data.getType(), "OVER_TIME")) {
                    overTimeList.add(data);
                } else {
                    tmpList.add(data);
                }
            }

            // 加班记录
            if (overTimeList.size() > 2) {
                if (isExpand) {
                    // 仍然是全部记录
                    retList.addAll(overTimeList);
                } else {
                    // 取第一条记录
                    retList.add(overTimeList.get(0));
                }

                ClockInData opData = new ClockInData();
                opData.setType("OVER_TIME_OP");
                opData.setTotalOverTimeFlowSize(overTimeList.size());

                retList.add(opData);
            } else {
                // 全部记录
                retList.addAll(overTimeList);
            }
        }

        // 正常记录
        if (!ResourceUtils.isEmpty(tmpList)) {
            retList.addAll(tmpList);
        }

        return retList;
    }

    /**
     * 是否有打卡记录
     */
    public static boolean hasClockInRecord() {
        // Reads the cached records written by handleShiftListResult. The method returns true at
        // the first record with a positive clock-in time.
        List<ClockInData> list = SAPersistUnity.getCachedClockInRecords();
        if (ResourceUtils.isEmpty(list)) {
            return false;
        }

        for (SAttendSlotData data : list) {
            if (data.getClockInTime() > 0) {
                return true;
            }
        }

        return false;
    }

    public static boolean needFaceRecognition(int responseType, SAClockSetting clockSetting) {
        // Response type 402 reads the inner setting and 400 the outer one. Any other type, a null
        // setting or a null sub-setting gives false.
        boolean needFaceRecognition = false;

        if (clockSetting != null) {
            if (responseType == 402) {
                if (clockSetting.getInnerSet() != null) {
                    needFaceRecognition = clockSetting.getInnerSet().isNeedFaceRecognitionInner();
                }
            } else if (responseType == 400) {
                if (clockSetting.getOuterSet() != null) {
                    needFaceRecognition = clockSetting.getOuterSet().isNeedFaceRecognitionOut();
                }
            }
        }

        return needFaceRecognition;
    }

    public static boolean isSyncClockPhotoAlbum() {
        // The daily-attend value is passed as the default for the smart-attend key, and false is
        // the last fallback. setSyncClockPhotoAlbum writes only the smart-attend key.
        return PrefsRegistry.getUserPrefs().getBoolean("biz_smart_attend_sync_clock_photo_album", PrefsRegistry.getUserPrefs().getBoolean("biz_daily_attend_sync_clock_photo_album", false)
        );
    }

    public static boolean isCurrentWifiInHints(List<SAWifiHint> hints) {
        // Unlike findCurrentWifiHint, this also requires WifiManager to report Wi-Fi as enabled.
        // It needs non-empty hints and a non-empty BSSID, and compares BSSIDs ignoring case.
        WifiManager wifiManager = (WifiManager) AppContextHolder.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null && wifiManager.isWifiEnabled() && hints != null && hints.size() > 0) {
            String bssid = AttendUtil.getCurrentBssid();

            if (TextUtils.isEmpty(bssid)) {
                return false;
            }

            boolean find = false;

            for (SAWifiHint hint : hints) {
                if (bssid.equalsIgnoreCase(hint.getBssid())) {
                    find = true;

                    break;
                }
            }

            return find;
        } else {
            return false;
        }
    }

    /**
     * Fills in missing position data only for rows that were clocked in and have no position name.
     * Name and detail are copied from the first sign record with the same id; null ids on both
     * sides also count as equal.
     */
    private static void fillPositionFromSlot(ClockInData data, List<SAttendSlotData> slots) {
        if (data.getClockInTime() > 0
                && TextUtils.isEmpty(data.getPositionName())
                && slots != null
                && !slots.isEmpty()) {
            for (SAttendSlotData slot : slots) {
                if (TextUtils.equals(slot.getId(), data.getId())) {
                    data.setPositionName(slot.getPositionName());
                    data.setPositionDetail(slot.getPositionDetail());
                    break;
                }
            }
        }
    }

    /**
     * Photo-sourced records are valid only with status 2 or 3. All others are valid only when the
     * action is OUT with status 0, so IN or any other action is rejected. Example: source HR,
     * action OUT, status 0 gives true.
     */
    public static boolean isValidSignRecord(SAttendSlotData signRecord) {
        boolean isPunchOut = TextUtils.equals(signRecord.getActionType(), SIGN_TYPE_OUT);

        if (TextUtils.equals(signRecord.getSignSource(), SIGN_TYPE_PHOTO)) {
            if (signRecord.getStatus() != 2 && signRecord.getStatus() != 3) {
                return false;
            }
        } else {
            if (isPunchOut) {
                if (signRecord.getStatus() != 0) {
                    return false;
                }
            } else {
                return false;
            }
        }

        return true;
    }

    public static void setClockTimeText(TextView tvClockTime, ClockInData clockInData) {
        // subString stays empty for ordinary sources. For those the label-suffix date format is
        // kept and styled with style 1 as a whole.
        String subString = "";
        long clockInTime = clockInData.getClockInTime();
        String dateString = formatDateWithDayLabel(clockInTime);
        String dateString2 = "";

        // HR and CLOUDFLOW records get the addition mark and AUTO records the auto mark. Both
        // switch to the relative-prefix date format with the mark appended.
        if (TextUtils.equals(clockInData.getSignSource(), "HR") || TextUtils.equals(clockInData.getSignSource(), "CLOUDFLOW")) {
            subString = ResourceUtils.getString(StringRes2.sa_attend_addition_mark);

            dateString = formatDateWithRelativeDay(clockInTime) + subString;
            dateString2 = dateString;
        } else if (TextUtils.equals(clockInData.getSignSource(), "AUTO")) {
            subString = ResourceUtils.getString(StringRes2.sa_attend_auto_mark);

            dateString = formatDateWithRelativeDay(clockInTime) + subString;
            dateString2 = dateString;
        }

        if (TextUtils.isEmpty(subString)) {
            SpanHelper.create(tvClockTime, dateString)
                    .style(1, 0, dateString.length())
                    .commit();
        } else {
            // With a mark, the trailing mark characters get style 0 and the date part before them
            // style 1. Both ranges are found by subtracting the mark length from the full length.
            SpanHelper.create(tvClockTime, dateString2)
                    .style(0, dateString2.length() - subString.length(), dateString2.length())
                    .style(1, 0, dateString2.length() - subString.length())
                    .commit();
        }
    }

    public static int getErrorCode2(Response<?> response) {
        // Returns -10001 for a null response. A success gives 200, or the code of any error
        // attached to it. A failure gives its error code only when it carries a non-empty message.
        // Any other failure gives -10001.
        if (response == null) {
            return -10001;
        }

        if (response.isSuccess()) {
            return response.getError() == null ? 200 : response.getError().getErrorCode();
        } else {
            if (response.getError() != null && !TextUtils.isEmpty(response.getError().getErrorMessage())) {
                return response.getError().getErrorCode();
            }
        }

        return -10001;
    }

    public static String requestVerCheck(LocationCallback callback) {
        // Without a network, the callback is told false with a fixed message and null is returned,
        // because no request is sent.
        if (!AttendUtil.isNetworkAvailable()) {
            if (callback != null) {
                callback.onResult(false, null, "NO-NETWORK.");
            }
            return null;
        }
        Request<SAVerCheck> requestCheck = new SAttVerCheckRequest(new Response.ResponseListener<SAVerCheck>() {

            @Override
            protected void onFail(NetworkException exception) {
                if (callback != null) {
                    callback.onResult(false, null, "network exception.");
                }
            }

            @Override
            protected void onSuccess(SAVerCheck verCheck) {
                if (callback != null) {
                    if (verCheck != null) {
                        boolean isV3 = verCheck.isSupport();
                        // The support flag is stored only when a callback was supplied, because
                        // this code sits inside the callback null check. It is stored before the
                        // callback runs.
                        AppPrefs.setMatchNewlyCloudAtt(isV3);

                        callback.onResult(isV3, verCheck,
                                verCheck.getMsg());
                    } else {
                        callback.onResult(false, null, "server error.");
                    }
                }
            }

        });
        requestCheck.setTimeMaster(Request.TimeMaster.MINIMAL);

        // Returns whatever NetManager.sendRequest returns for the queued request.
        return NetManager.getInstance().sendRequest(requestCheck);
    }

    public static String getErrorMessage2(Response<?> response) {
        // Mirrors getErrorCode2. It returns null for a success, the server's message for a failure
        // that has one, and the generic ext_265 text for a null response or a failure with no
        // message.
        if (response == null) {
            return ResourceUtils.getString(StringRes2.ext_265);
        }

        if (response.isSuccess()) {
            return null;
        } else {
            if (response.getError() != null && !TextUtils.isEmpty(response.getError().getErrorMessage())) {
                return response.getError().getErrorMessage();
            }
        }

        return ResourceUtils.getString(StringRes2.ext_265);
    }

    /**
     * @return -1 没有待打卡的时间点，0 上班点待打卡，1 下班点待打卡，2 下班点已打卡或无需打卡
     */
    public static int getCurrentClockStatus(long serverTime, List<SAttendSlotData> slots) {
        // Only the first slot whose start-to-end span, both ends inclusive, contains serverTime
        // counts; null slots are skipped.
        if (ResourceUtils.isEmpty(slots)) {
            return -1;
        }

        for (SAttendSlotData slot : slots) {
            if (slot == null) {
                continue;
            }

            long startTime = slot.getStartWorkTime();
            long endTime = slot.getEndWorkTime();

            if (serverTime >= startTime && serverTime <= endTime) {
                boolean isEndWorkPoint = TextUtils.equals("END_WORK", slot.getTimePointType());
                boolean alreadyClockIn = slot.getClockInTime() > 0;

                // End-work points give 2 when clocked in or not required, else 1. Other points
                // give -1 when clocked in or not required, else 0. Example: a START_WORK slot that
                // is running and not yet clocked gives 0.
                return isEndWorkPoint ? (slot.isRealNoNeedClockIn() || alreadyClockIn) ? 2 : 1 : (slot.isRealNoNeedClockIn() || alreadyClockIn) ? -1 : 0;
            }
        }

        return -1;
    }

    public static List<ClockInData> getPersistedClockInData(AttendConfigModel configModel) {
        // The result is never null: a missing cache becomes a new empty list, which is not written
        // back.
        List<ClockInData> data = SAPersistUnity.getCachedClockInRecords();

        if (data == null) {
            data = new ArrayList<>();
        }

        return data;
    }

    /**
     * Matches by id with TextUtils.equals, so two null ids count as a match. list must be
     * non-null.
     */
    private static boolean containsSlotId(List<SAttendSlotData> list, SAttendSlotData slot) {
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(list.get(i).getId(), slot.getId())) {
                return true;
            }
        }

        return false;
    }

    public static List<ClockInData> handleShiftListResult(AttendConfigModel configModel, SAttendShiftListResult result) {
        // One server-time reading is used for every hit state and deadline in this pass.
        long serverTime = AppTimeManager.getInstance().getServerTime();

        // slotList stays null only when the result or its data is null, which triggers the
        // time-point fallback further down.
        List<ClockInData> slotList = null;
        // next time to refresh the list
        long lastClassEndTime = -1;

        // next time to get class info from server.
        long nextTimeGetShifts = -1;

        List<SAttendSlotData> timePoints = configModel.getTimePoints();

        // parse response.
        if (result != null && result.getData() != null) {
            // An opType of 1 is the only case in which a clocked, highlighted row may blink.
            int opType = result.getData().getOpType();

            slotList = new ArrayList<>();

            //server data slot list
            List<SAttendSlotData> serverSlots = result.getData().getTimePoints();

            // with time points from server.
            if (!ResourceUtils.isEmpty(serverSlots)) {
                int slotNum = serverSlots.size();
                for (int i = 0; i < slotNum; i++) {
                    SAttendSlotData slot = serverSlots.get(i);

                    ClockInData data = new ClockInData(slot);
                    // 填充位置
                    fillPositionFromSlot(data, result.getData().getSignRecords());

                    // Rows with neither an action type nor a clock-in time become EMPTY
                    // placeholders.
                    if (TextUtils.isEmpty(slot.getActionType()) && slot.getClockInTime() <= 0) {
                        data.setType("EMPTY");
                    } else {
                        data.setType(slot.getActionType());
                    }

                    // Collects the first upcoming start or running end among the server slots as
                    // the list-refresh time.
                    lastClassEndTime = updateHitTimeExceed(serverTime, lastClassEndTime, data);

                    // need show blink effect
                    boolean needBlink = data.isHighLight() && data.getClockInTime() > 0 && opType == 1;
                    data.setNeedBlink(needBlink);

                    // When the clock-record preference is off, rows are added as they are and no
                    // INVALID rows are made.
                    if (!PrefsRegistry.getPersonPrefs().getBoolean("prefs_smart_att_open_clock_record")) {
                        slotList.add(data);

                        continue;
                    }

                    //whether the point match some signRecord
                    List<SAttendSlotData> invalids = findSameIndexSlots(result.getData().getSignRecords(), slot, serverSlots);

                    if (ResourceUtils.isEmpty(invalids)) {
                        slotList.add(data);
                    } else {
                        ClockInData invalidData = new ClockInData(data);
                        invalidData.setInvalidAttendSlots(invalids);
                        invalidData.setType("INVALID");
                        invalidData.setIndex(data.getIndex());

                        // The INVALID row goes before the real row when the last extra record
                        // clocked earlier than the real one. Example: extra record 08:55, row
                        // 09:00, so INVALID comes first.
                        if (invalids.get(invalids.size() - 1).getClockInTime() < data.getClockInTime()) {
                            slotList.add(invalidData);
                            slotList.add(data);
                        } else {
                            slotList.add(data);
                            slotList.add(invalidData);
                        }
                    }
                }

                // Set only when the server sent time points. getRefreshDeadline may reorder
                // serverSlots in place after the rows were built.
                nextTimeGetShifts = getRefreshDeadline(serverSlots, serverTime);
            }
            // If the server sent no time points, rows come from the sign records instead. Both
            // deadlines then stay -1, because neither is set on this path.
            if (ResourceUtils.isEmpty(slotList)) {
                List<SAttendSlotData> signSlots = result.getData().getSignRecords();
                if (!ResourceUtils.isEmpty(signSlots)) {
                    //sort the punch times
                    boolean onlyFirst = sortSlotsIfNeeded(signSlots);

                    int offlineNum = signSlots.size();

                    for (int i = 0; i < offlineNum; i++) {
                        SAttendSlotData slot = signSlots.get(i);

                        ClockInData data = new ClockInData(slot);

                        // 已排序时第一条高亮
                        // 未排序时最后一条高亮
                        boolean isNeedBlink = false;

                        // && binds tighter than ||. In sorted mode the first row may blink,
                        // otherwise only the last, and in both cases only if clocked and opType is
                        // 1.
                        if (onlyFirst && i == 0 || !onlyFirst && i == offlineNum - 1) {
                            isNeedBlink = data.getClockInTime() > 0 && opType == 1;
                        }

                        data.setNeedBlink(isNeedBlink);

                        if (TextUtils.isEmpty(slot.getActionType()) && slot.getClockInTime() <= 0) {
                            data.setType("EMPTY");
                        } else {
                            data.setType(slot.getActionType());
                        }

                        slotList.add(data);
                    }
                }
            }
        }

        // Fallback for a null result or null data: rows come from the config model's time points,
        // none blink, and the deadlines are derived from those points.
        if (slotList == null) {
            slotList = new ArrayList<>();
            
            if (!ResourceUtils.isEmpty(timePoints)) {
                for (SAttendSlotData slot : timePoints) {
                    ClockInData data = new ClockInData(slot);

                    if (TextUtils.isEmpty(data.getActionType()) && data.getClockInTime() <= 0) {
                        data.setType("EMPTY");
                    } else {
                        data.setType(data.getActionType());
                    }

                    lastClassEndTime = updateHitTimeExceed(serverTime, lastClassEndTime, data);
                    data.setNeedBlink(false);
                    slotList.add(data);
                }
            }

            nextTimeGetShifts = getRefreshDeadline(timePoints, serverTime);
        }

        // deadline for show different points.
        configModel.setListRefreshTime(lastClassEndTime);

        // deadline for query class info.
        configModel.setClassInfoRefreshTime(nextTimeGetShifts);

        // next time refresh class info.
        if (nextTimeGetShifts > 0) {
            // Logged only when a real shift-info deadline was found.
            Logger.log("SmartAttend", "set timing schedule refresh class info next time from server:"
                    + TimeUtils.formatDateTime(new Date(nextTimeGetShifts)));
        }

        // next time refresh list.
        if (lastClassEndTime > 0) {
            // Logged only when an upcoming slot boundary was found.
            Logger.log("SmartAttend", "set timing schedule refresh list next time from server:"
                    + TimeUtils.formatDateTime(new Date(lastClassEndTime)));
        }

        // cache data only for a successful result.
        if (result != null && result.isSuccess()) {
            // Only a non-null, successful result is cached; rows built from the fallback are
            // returned but not stored.
            SAPersistUnity.setCachedClockInRecords(slotList);

            // set cached deadline.
            SAPersistUnity.setCachedAttendListExpireTime(nextTimeGetShifts);
        }

        return slotList;
    }

    public static int indexOfOfflinePhotoId(List<SAOfflinePhotoData> dataList, String id) {
        // Returns the first position whose id equals the given one, or -1 for an empty id, an
        // empty list or no match.
        if (TextUtils.isEmpty(id) || ResourceUtils.isEmpty(dataList)) {
            return -1;
        }

        int size = dataList.size();

        for (int i = 0; i < size; i++) {
            if (TextUtils.equals(id, dataList.get(i).getId())) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 将上下班打卡记录按照倒序排序
     *
     * @return 是否按照最后一次时间来排序了
     */
    private static boolean sortSlotsIfNeeded(List<SAttendSlotData> slots) {
        // The list is sorted in place only when the advanced clock mode is 1. The return value
        // tells callers whether the order now runs from the latest clock-in downward.
        boolean needExcuteCompare = SAPersistUnity.getAdvancedClockMode() == 1;//按照最后一次打卡时间排序
        if (needExcuteCompare) {
            Collections.sort(slots, (o1, o2) -> compareClockInTimeDesc(o1, o2));
        }
        return needExcuteCompare;
    }

    private static int compareClockInTimeDesc(SAttendSlotData slot1, SAttendSlotData slot2) {
        //倒序排列
        return Long.compare(slot2.getClockInTime(), slot1.getClockInTime());
    }

    /**
     * Returns the index of the first range whose radius contains the point, in list order, not the
     * nearest one. The radius check here is inclusive (<=), while findRangeContaining and
     * getPositionNameInRange use strict <. A point exactly on a radius therefore counts here but
     * not there.
     */
    public static int indexOfInRange(double Lat, double Lng, List<SAGpsRange> allGPSRanges) {
        int index = -1;
        LatLng dstLatlng = new LatLng(Lat, Lng);
        LatLng orgLatlng;
        if (allGPSRanges != null && allGPSRanges.size() > 0) {
            for (int i = 0; i < allGPSRanges.size(); i++) {
                SAGpsRange range = allGPSRanges.get(i);
                orgLatlng = new LatLng(range.getLat(), range.getLng());
                double dis = AMapUtils.calculateLineDistance(dstLatlng, orgLatlng);
                if (dis <= range.getOffset()) {
                    return i;
                }
            }
        }

        return index;
    }

    public static boolean isInAnyRange(double Lat, double Lng, List<SAGpsRange> allGPSRanges) {
        // True when indexOfInRange finds any range, with the same inclusive boundary.
        return indexOfInRange(Lat, Lng, allGPSRanges) >= 0;
    }

    public static String getTravelOrGoOutMark(ClockInData data) {
        if (data != null) {
            // Travel takes precedence when both flags are 2; any other values give an empty
            // string, as does null data.
            if (data.getHasTravel() == 2) {
                return ResourceUtils.getString(StringRes2.sa_attend_travel_mark);
            } else if (data.getHasGoOut() == 2) {
                return ResourceUtils.getString(StringRes2.sa_attend_workout_mark);
            }
        }
        return "";
    }

    public static String formatRepeatClockLimit(long time) {
        // Rounds up. Example: 90000 ms is 1.5 minutes, shown as 2 minutes; 1500 ms is shown as 2
        // seconds; 0 is shown as 0 seconds.
        if (time >= 60000L) {
            int minute = (int) Math.ceil(time * 1.0f / 60000.0f);

            return String.format(ResourceUtils.getString(StringRes2.sa_repeat_clock_time_minute_limit), String.valueOf(minute));
        } else {
            int second = (int) Math.ceil(time * 1.0f / 1000.0f);

            return String.format(ResourceUtils.getString(StringRes2.sa_repeat_clock_time_second_limit), String.valueOf(second));
        }
    }

    public static void setSyncClockPhotoAlbum(boolean sync) {
        // Writes only the smart-attend key that isSyncClockPhotoAlbum checks first.
        PrefsRegistry.getUserPrefs().putBoolean("biz_smart_attend_sync_clock_photo_album", sync);
    }

    public static int getPersistedValue() {
        return SAPersistUnity.getSmartAttendOutsideSearchRadius();
    }

    public static int parseColorOrDefault(String color) {
        // White is returned for an empty string or anything Color.parseColor rejects.
        int c = Color.WHITE;
        if (!TextUtils.isEmpty(color)) {
            try {
                c = Color.parseColor(color);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return c;
    }

    /**
     * Null info or no slots gives null.
     */
    public static String getTimeSlotsText(SAClassInfo classInfo) {
        if (classInfo == null || ResourceUtils.isEmpty(classInfo.getTimeSlots())) {
            return null;
        }

        int max = classInfo.getTimeSlots().size();
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < max; i++) {
            SAttendSlotData data = classInfo.getTimeSlots().get(i);
            builder.append(formatDateWithRelativeDay(data.getWorkTime()));

            if (i < max - 1) {
                // Slots are joined in pairs: even positions are followed by "-" and odd positions
                // by "、". Example: four slots give "a-b、c-d".
                if (i % 2 == 0) {
                    builder.append("-");
                } else {
                    builder.append("、");
                }
            }
        }

        return builder.toString();
    }

    /**
     * 带相对日期描述前缀(前天、昨天、明天、后天)的时间格式
     *
     * @param time
     */
    public static String formatDateWithRelativeDay(long time) {
        // Only the four days around today get a prefix; today and dates further away show just the
        // formatted date.
        StringBuilder sb = new StringBuilder();

        if (DateUtils.isDayBeforeYesterday(time)) {
            sb.append(ResourceUtils.getString(StringRes2.sa_day_before_yesterday));
        } else if (DateUtils.isYesterday(time)) {
            sb.append(ResourceUtils.getString(StringRes2.sa_yesterday));
        } else if (DateUtils.isTomorrow(time)) {
            sb.append(ResourceUtils.getString(StringRes2.sa_next_day));
        } else if (DateUtils.isDayAfterTomorrow(time)) {
            sb.append(ResourceUtils.getString(StringRes2.sa_next_next_day));
        }

        sb.append(DateUtils.format(new Date(time), DateFormats.DATE_FORMAT));

        return sb.toString();
    }

    /**
     * 带相对日期描述后缀(前天、昨天、明天、后天)的时间格式
     *
     * @param time
     */
    /** The day of a time, "yyyy-MM-dd". */
    public static String formatDay(long time) {
        return DateUtils.format(new Date(time), DateFormats.dayFormat);
    }

    /**
     * Same four days as formatDateWithRelativeDay, but the label follows the date in parentheses.
     */
    public static String formatDateWithDayLabel(long time) {
        StringBuilder sb = new StringBuilder();

        sb.append(DateUtils.format(new Date(time), DateFormats.DATE_FORMAT));

        if (DateUtils.isDayBeforeYesterday(time)) {
            sb.append("(");
            sb.append(ResourceUtils.getString(StringRes2.sa_day_before_yesterday));
            sb.append(")");
        } else if (DateUtils.isYesterday(time)) {
            sb.append("(");
            sb.append(ResourceUtils.getString(StringRes2.sa_yesterday));
            sb.append(")");
        } else if (DateUtils.isTomorrow(time)) {
            sb.append("(");
            sb.append(ResourceUtils.getString(StringRes2.sa_next_day));
            sb.append(")");
        } else if (DateUtils.isDayAfterTomorrow(time)) {
            sb.append("(");
            sb.append(ResourceUtils.getString(StringRes2.sa_next_next_day));
            sb.append(")");
        }

        return sb.toString();
    }

    public static String getTimePointText(ClockInData data, boolean needIndex) {
        // Without needIndex an empty string fills the template. With it, the point index is used,
        // plus a trailing space for the two leave types.
        String text = "";

        if (needIndex) {
            text = "" + data.getPointIndex();

            if (TextUtils.equals(data.getTimePointType(), "LEAVE_END_WORK")
                    || TextUtils.equals(data.getTimePointType(), "LEAVE_START_WORK")) {
                text = text + " ";
            }
        }

        return ResourceUtils.getFormattedString(getTimePointResId(data.getTimePointType()), text);
    }

    private static int getTimePointResId(String timePointType) {
        // Null, empty and unlisted types, including END_WORK, all map to the end-work text.
        if (TextUtils.isEmpty(timePointType)) {
            return StringRes2.sa_attend_end;
        }

        switch (timePointType) {
            case "LEAVE_END_WORK":
                return StringRes2.sa_attend_leave_end_work;
            case "START_WORK":
                return StringRes2.sa_attend_start;
            case "LEAVE_START_WORK":
                return StringRes2.sa_attend_leave_start_work;
            default:
                return StringRes2.sa_attend_end;
        }
    }

    /**
     * Returns the name of the first range strictly containing the point, or an empty string if
     * none does.
     */
    public static String getPositionNameInRange(double Lat, double Lng, List<SAGpsRange> allGPSRanges) {
        if (!ResourceUtils.isEmpty(allGPSRanges)) {
            LatLng dstLatlng = new LatLng(Lat, Lng);
            LatLng orgLatlng;

            for (SAGpsRange range : allGPSRanges) {
                orgLatlng = new LatLng(range.getLat(), range.getLng());
                double dis = AMapUtils.calculateLineDistance(dstLatlng, orgLatlng);

                if (dis < range.getOffset()) {
                    return range.getPositionName();
                }
            }
        }

        return "";
    }

    /**
     * Returns the first range in list order whose radius strictly contains the point, or null.
     */
    public static SAGpsRange findRangeContaining(double latitude, double longitude, List<SAGpsRange> list) {
        if (!ResourceUtils.isEmpty(list)) {
            LatLng dstLatlng = new LatLng(latitude, longitude);
            LatLng orgLatlng;

            for (SAGpsRange range : list) {
                orgLatlng = new LatLng(range.getLat(), range.getLng());
                double dis = AMapUtils.calculateLineDistance(dstLatlng, orgLatlng);

                if (dis < range.getOffset()) {
                    return range;
                }
            }
        }

        return null;
    }

    public static SAWifiHint findCurrentWifiHint(List<SAWifiHint> hints) {
        // Unlike isCurrentWifiInHints, this does not consult WifiManager: an empty BSSID or empty
        // hints alone give null. The BSSID match ignores case.
        String myBssid = AttendUtil.getCurrentBssid();

        if (!TextUtils.isEmpty(myBssid) && !ResourceUtils.isEmpty(hints)) {
            for (SAWifiHint hint : hints) {
                if (myBssid.equalsIgnoreCase(hint.getBssid())) {
                    return hint;
                }
            }
        }

        return null;
    }

    public static String getCurrentWifiSsid(List<SAWifiHint> hints) {
        // Same matching as findCurrentWifiHint, but returns the SSID, or an empty string when
        // nothing matches.
        String myBssid = AttendUtil.getCurrentBssid();

        if (!TextUtils.isEmpty(myBssid) && !ResourceUtils.isEmpty(hints)) {
            for (SAWifiHint hint : hints) {
                if (myBssid.equalsIgnoreCase(hint.getBssid())) {
                    return hint.getSsid();
                }
            }
        }

        return "";
    }

    public static String getClockRangeTip(ClockInData data) {
        // Both ends of the clock range use the relative-prefix date format.
        return String.format(ResourceUtils.getString(StringRes2.sa_attend_clock_range_tip),
                formatDateWithRelativeDay(data.getStartWorkTime()),
                formatDateWithRelativeDay(data.getEndWorkTime()));
    }

    /**
     * fileList must be non-null; entries without a file id are skipped.
     */
    public static List<String> getFileIds(List<KdFileInfo> fileList) {
        List<String> fileIds = new ArrayList<>();

        int maxUploadNum = fileList.size();
        for (int i = 0; i < maxUploadNum; i++) {
            if (!TextUtils.isEmpty(fileList.get(i).getFileId())) {
                fileIds.add(fileList.get(i).getFileId());
            }
        }

        return fileIds;
    }

    public static int getTimeZoneRawOffset() {
        // TimeZone.getRawOffset leaves out daylight saving time.
        return TimeZone.getDefault().getRawOffset();
    }

    public static boolean isInnerState(DAttendBtnState state) {
        // True for the five inner button states only.
        return state == DAttendBtnState.TYPE_INNER_START || state == DAttendBtnState.TYPE_INNER_END
                || state == DAttendBtnState.TYPE_INNER_UPDATE_END || state == DAttendBtnState.TYPE_SIMPLY_INNER
                || state == DAttendBtnState.TYPE_INVALID_INNER;
    }

    public static boolean isOutsideState(DAttendBtnState state) {
        // True for the five outside button states only.
        return state == DAttendBtnState.TYPE_OUTSIDE_START || state == DAttendBtnState.TYPE_OUTSIDE_END
                || state == DAttendBtnState.TYPE_OUTSIDE_UPDATE_END || state == DAttendBtnState.TYPE_SIMPLY_OUTSIDE
                || state == DAttendBtnState.TYPE_INVALID_OUTSIDE;
    }

    public static boolean isNoType(ClockInData data) {
        // Null data gives false; an empty type or NO_TYPE gives true.
        return data != null && (TextUtils.isEmpty(data.getType()) || TextUtils.equals(data.getType(), "NO_TYPE"));
    }

    public static String getRemarkText(ClockInData data) {
        // The remark label is always shown, followed by the remark or nothing.
        return ResourceUtils.getString(StringRes2.sa_remark_show) + (TextUtils.isEmpty(data.getRemark()) ? "" : data.getRemark());
    }

    public static String getRemarkTextFromString(String remark) {
        return ResourceUtils.getString(StringRes2.sa_remark_show) + (TextUtils.isEmpty(remark) ? "" : remark);
    }

    /** A photo clock's place: the position chosen for it, by its detail or else its name. */
    public static String getPhotoAddress(ClockInData data) {
        return TextUtils.isEmpty(data.getPositionDetail()) ? data.getPositionName() : data.getPositionDetail();
    }

    public static String getLocationAddress(YZJLocation location) {
        // Address text comes entirely from LocationHelper.formatAddress.
        return LocationHelper.formatAddress(location);
    }
}

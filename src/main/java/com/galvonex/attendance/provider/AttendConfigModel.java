package com.galvonex.attendance.provider;

import android.text.TextUtils;

import com.galvonex.attendance.controll.DAttendBtnState;
import com.galvonex.attendance.controll.GPSWifiState;
import com.galvonex.attendance.controll.SAClockEnvState;
import com.galvonex.attendance.controll.SAListShiftState;
import com.galvonex.attendance.data.SAClassInfo;
import com.galvonex.attendance.data.SAClockSetting;
import com.galvonex.attendance.data.SAEnvConfig;
import com.galvonex.attendance.data.SAGpsRange;
import com.galvonex.attendance.data.SAOuterClockSetting;
import com.galvonex.attendance.data.SAOverTimeInfo;
import com.galvonex.attendance.data.SAOverTimeList;
import com.galvonex.attendance.data.SAShiftListData;
import com.galvonex.attendance.data.SAWifiHint;
import com.galvonex.attendance.data.SAttendConfig;
import com.galvonex.attendance.data.SAttendSlotData;
import com.galvonex.attendance.data.wrap.SAEnvResult;
import com.galvonex.attendance.persistant.SAPersistUnity;
import com.galvonex.attendance.util.AttendUtil;
import com.galvonex.attendance.util.AttendanceHelper;
import com.galvonex.location.data.YZJLocation;

import java.util.List;

import app.location.LocationUtils;
import app.util.ResourceUtils;

/**
 * 人力考勤工具: answers the home's questions from its current data (the group config, today's
 * shift list and the environment check in StateLive, or their cached copies): which office ranges
 * and Wi-Fis count, whether the position or Wi-Fi is in one, what the clock button offers, and the
 * refresh timers. (The config provider holds the home's one-shot choices; nothing here reads it.)
 */
public class AttendConfigModel {
    private final StateLive stateLive;
    private long classInfoRefreshTime = -1;
    private long shiftRefreshTime = -1;
    private String reason;

    public AttendConfigModel(StateLive stateLive, AttendHomeOneShotConfig configProvider) {
        this.stateLive = stateLive;
    }

    public SAttendConfig getAttendConfig() {
        if (stateLive.getConfigResult().getValue() != null && stateLive.getConfigResult().getValue().getData() != null) {
            return stateLive.getConfigResult().getValue().getData();
        }
        return SAPersistUnity.getCachedSmartAttendConfig();
    }

    private SAShiftListData getShiftData() {
        return stateLive.getShiftListResult().getValue() == null ? null : stateLive.getShiftListResult().getValue().getData();
    }

    /** The rules the button state follows: the group config. */
    public SAttendConfig getClockRule() {
        return getAttendConfig();
    }

    public String getScheduleId() {
        SAttendConfig config = getAttendConfig();
        return config == null ? null : config.getGroupId();
    }

    public int getScheduleVersion() {
        SAttendConfig config = getAttendConfig();
        return config == null ? 0 : config.getGroupVersion();
    }

    public SAClockSetting getClockSetting() {
        SAttendConfig config = getAttendConfig();
        return config == null ? null : config.getClockSetting();
    }

    /** The approval rules of outside and photo clocks (none asked when not set). */
    public SAOuterClockSetting getApprovalSetting() {
        SAClockSetting setting = getClockSetting();
        return setting != null && setting.getOuterSet() != null ? setting.getOuterSet() : new SAOuterClockSetting();
    }

    /** The settings the face checks go by. */
    public SAClockSetting getClockData() {
        return getClockSetting();
    }

    public long getClockCooldownMillis() {
        SAttendConfig config = getAttendConfig();
        return config == null ? 0 : config.getRepeatClockLimit();
    }

    public List<SAGpsRange> getSafeGpsRanges() {
        SAttendConfig config = getAttendConfig();
        return config == null ? null : config.getGpsRanges();
    }

    public List<SAWifiHint> getSafeWifis() {
        SAttendConfig config = getAttendConfig();
        return config == null ? null : config.getWifis();
    }

    /** How many office positions a photo clock may be made at. */
    public int getLocationCount() {
        List<SAGpsRange> ranges = getSafeGpsRanges();
        return ranges == null ? 0 : ranges.size();
    }

    public SAClassInfo getCurrentClass() {
        if (stateLive.getClassInfoResult().getValue() != null && stateLive.getClassInfoResult().getValue().getData() != null) {
            return stateLive.getClassInfoResult().getValue().getData();
        }
        return SAPersistUnity.getCachedSmartAttendShift();
    }

    /** The "no shift" choice is not a shift to clock in. */
    public boolean isClassInvalid(SAClassInfo classInfo) {
        return classInfo == null || TextUtils.isEmpty(classInfo.getId());
    }

    public SAListShiftState getShiftState() {
        if (getAttendConfig() == null) {
            return SAListShiftState.NONE_GROUP;
        }
        SAShiftListData data = getShiftData();
        if (data != null) {
            for (SAListShiftState state : SAListShiftState.values()) {
                if (state.getValue() == data.getShiftState()) {
                    return state;
                }
            }
        }
        return SAListShiftState.NORMAL;
    }

    public List<SAttendSlotData> getTimePoints() {
        SAShiftListData data = getShiftData();
        if (data != null) {
            return data.getTimePoints();
        }
        SAClassInfo classInfo = getCurrentClass();
        return classInfo == null ? null : classInfo.getTimeSlots();
    }

    public List<SAOverTimeInfo> getOverTimeRecords() {
        SAShiftListData data = getShiftData();
        if (data != null) {
            return data.getOverTimeRecord();
        }
        SAOverTimeList cached = SAPersistUnity.getCachedOverTimeDisplay();
        return cached == null ? null : cached.getList();
    }

    /** The start of the current shift's first time point (a free shift's span). */
    public long getStartTime() {
        List<SAttendSlotData> points = getTimePoints();
        return ResourceUtils.isEmpty(points) ? 0 : points.get(0).getStartWorkTime();
    }

    /** The end of the current shift's last time point. */
    public long getEndTime() {
        List<SAttendSlotData> points = getTimePoints();
        return ResourceUtils.isEmpty(points) ? 0 : points.get(points.size() - 1).getEndWorkTime();
    }

    public SAEnvResult getEnvResult() {
        return stateLive.getEnvResult().getValue();
    }

    /**
     * The device check: a clock from a device not bound to the user needs the binding (or a face
     * check) unless the group lets unbound devices clock.
     */
    public SAClockEnvState getClockEnvState(int clockType, SAEnvResult envResult) {
        SAEnvConfig env = envResult == null ? null : envResult.getData();
        if (env == null) {
            return SAClockEnvState.NORMAL;
        }
        if (!env.isUnSafeMark() && !env.isSignInUnSafe()) {
            return SAClockEnvState.UNSAFE_KIND_UNBIND_PASS;
        }
        boolean boundHere = env.isBinded() && TextUtils.equals(env.getBindingDeviceId(), AttendUtil.getDeviceId());
        if (boundHere) {
            return SAClockEnvState.NORMAL;
        }
        if (env.isSignInUnbundingDevice()) {
            return env.isOpenFaceRecognition() ? SAClockEnvState.NORMAL : SAClockEnvState.NORMAL_UNBIND_KIND_NO_FACE;
        }
        return env.isOpenFaceRecognition() ? SAClockEnvState.UNSAFE_KIND_UNBIND_KIND : SAClockEnvState.UNSAFE_KIND_UNBIND_KIND_NO_FACE;
    }

    /** Whether the position lies in an office range and the connected Wi-Fi is an office one. */
    public GPSWifiState getGpsWifiState(YZJLocation location) {
        if (!AttendUtil.isNetworkAvailable()) {
            return GPSWifiState.NO_NETWORK;
        }
        List<SAGpsRange> ranges = getSafeGpsRanges();
        List<SAWifiHint> wifis = getSafeWifis();
        boolean hasGps = !ResourceUtils.isEmpty(ranges);
        boolean hasWifi = !ResourceUtils.isEmpty(wifis);
        if (!hasGps && !hasWifi) {
            return GPSWifiState.NONE;
        }
        boolean gpsOk = hasGps && LocationUtils.isValidLocation(location)
                && AttendanceHelper.isInAnyRange(location.getLatitude(), location.getLongitude(), ranges);
        boolean wifiOk = hasWifi && AttendanceHelper.isCurrentWifiInHints(wifis);
        if (!hasWifi) {
            return gpsOk ? GPSWifiState.GPS_ONLY_OK : GPSWifiState.GPS_ONLY_NOT_REACH;
        }
        if (!hasGps) {
            return wifiOk ? GPSWifiState.WIFI_ONLY_OK : GPSWifiState.WIFI_ONLY_NO_CONNECT;
        }
        if (gpsOk) {
            return wifiOk ? GPSWifiState.BOTH_GPS_OK_WIFI_OK : GPSWifiState.BOTH_GPS_OK_WIFI_FAIL;
        }
        return wifiOk ? GPSWifiState.BOTH_GPS_FAIL_WIFI_OK : GPSWifiState.GPS_ONLY_NOT_REACH;
    }

    /**
     * What the clock button offers: nothing without a group; a clock without rules for a group
     * that has none; a shift to pick first when the group lets the user choose and none is set;
     * else an in-office clock inside a range or office Wi-Fi and an outside clock elsewhere, the
     * first of the day as START and later ones as END.
     */
    public DAttendBtnState getAttendBtnState(boolean isLocation, YZJLocation location, SAttendConfig rule) {
        if (rule == null || !rule.isValid()) {
            return DAttendBtnState.TYPE_DISABLE;
        }
        if (rule.isNoRule()) {
            return DAttendBtnState.TYPE_SIMPLY_NONE_RULE;
        }
        GPSWifiState state = getGpsWifiState(isLocation ? location : null);
        boolean inner = state == GPSWifiState.GPS_ONLY_OK || state == GPSWifiState.WIFI_ONLY_OK
                || state == GPSWifiState.BOTH_GPS_OK_WIFI_OK || state == GPSWifiState.BOTH_GPS_OK_WIFI_FAIL
                || state == GPSWifiState.BOTH_GPS_FAIL_WIFI_OK;
        if (getShiftState() == SAListShiftState.OPTIONAL_SHIFT && isClassInvalid(getCurrentClass())) {
            return inner ? DAttendBtnState.TYPE_SELECT_CLASS_INFO_INNER : DAttendBtnState.TYPE_SELECT_CLASS_INFO_OUTSIDE;
        }
        boolean clocked = hasClockedToday();
        if (inner) {
            return clocked ? DAttendBtnState.TYPE_INNER_END : DAttendBtnState.TYPE_INNER_START;
        }
        return clocked ? DAttendBtnState.TYPE_OUTSIDE_END : DAttendBtnState.TYPE_OUTSIDE_START;
    }

    private boolean hasClockedToday() {
        SAShiftListData data = getShiftData();
        if (data == null) {
            return false;
        }
        if (!ResourceUtils.isEmpty(data.getSignRecords())) {
            return true;
        }
        if (data.getTimePoints() != null) {
            for (SAttendSlotData point : data.getTimePoints()) {
                if (point.getClockInTime() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Outside clocks show the tip that the position is not in an office range. */
    public boolean isShowTip(DAttendBtnState state) {
        return AttendanceHelper.isOutsideState(state);
    }

    public boolean isNeedFace(DAttendBtnState state) {
        SAClockSetting setting = getClockSetting();
        if (setting == null) {
            return false;
        }
        if (AttendanceHelper.isInnerState(state)) {
            return setting.getInnerSet() != null && setting.getInnerSet().isNeedFaceRecognitionInner();
        }
        return AttendanceHelper.isOutsideState(state) && setting.getOuterSet() != null && setting.getOuterSet().isNeedFaceRecognitionOut();
    }

    public boolean isRuleFaceNeeded() {
        SAClockSetting setting = getClockSetting();
        return setting != null && setting.getInnerSet() != null && setting.getInnerSet().isNeedFaceRecognitionInner();
    }

    /** A clock without rules checks the face when the environment turns face recognition on. */
    public boolean isSimpleFaceNeeded() {
        SAEnvResult env = getEnvResult();
        return env != null && env.getData() != null && env.getData().isOpenFaceRecognition();
    }

    /** An in-office clock that needs a photo is taken again with the camera. */
    public boolean isRecheck() {
        SAClockSetting setting = getClockSetting();
        return setting != null && setting.getInnerSet() != null && setting.getInnerSet().isInnerClockInNeedPhoto();
    }

    /** The SIM id is sent when the group asks for it. */
    public boolean getImsiSetting() {
        SAttendConfig config = getAttendConfig();
        return config != null && config.isSendImsi();
    }

    /** Photos are not tagged with an ID-card mark here. */
    public boolean isAppendSfz() {
        return false;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public long getClassInfoRefreshTime() {
        return classInfoRefreshTime;
    }

    public void setClassInfoRefreshTime(long classInfoRefreshTime) {
        this.classInfoRefreshTime = classInfoRefreshTime;
    }

    public long getShiftRefreshTime() {
        return shiftRefreshTime;
    }

    public void setShiftRefreshTime(long shiftRefreshTime) {
        this.shiftRefreshTime = shiftRefreshTime;
    }

    /** When the record list next changes its highlighted point: the shift list is fetched then. */
    public void setListRefreshTime(long listRefreshTime) {
        this.shiftRefreshTime = listRefreshTime;
    }
}

/*
 * Keeps attendance state for the current person in two stores. Settings, cached server objects and
 * timestamps go to the prefs store from PrefsRegistry.getPersonPrefs(), while offline clock-in
 * photos go to the database through OfflinePhotoRepo. Most prefs accessors are thin key-based
 * reads and writes; objects use putObject/getObject, and the clock-in record list is stored as
 * Gson JSON. Photo writes are handed to RxUtils.execute, whose lambda calls a private Sync helper
 * that does the database work, then emits one placeholder object and completes. The cached
 * clock-in list is dropped on read once a separately stored expiry time has passed.
 */
package com.galvonex.attendance.persistant;

import android.text.TextUtils;

import com.galvonex.attendance.data.ClockInData;
import com.galvonex.attendance.data.SAClassInfo;
import com.galvonex.attendance.data.SAOfflinePhotoData;
import com.galvonex.attendance.data.SAOverTimeList;
import com.galvonex.attendance.data.SAttendConfig;
import com.galvonex.utils.DateUtils;
import com.galvonex.request.IProguardKeeper;
import com.galvonex.room.cloudATT.SAOfflinePhotoEntity;
import com.galvonex.utils.RxUtils;

import time.AppTimeManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.util.ResourceUtils;
import app.util.DateFormats;

import io.reactivex.Emitter;

import util.GsonHolder;

import app.prefs.PrefsRegistry;


public class SAPersistUnity {

    /**
     * When ResourceUtils.isEmpty reports the list empty, no task is started.
     */
    public static void saveOfflinePhotoEntities(final List<SAOfflinePhotoEntity> entityList) {
        if (ResourceUtils.isEmpty(entityList)) {
            return;
        }

        RxUtils.execute(rxEmitter -> {
            saveOfflinePhotoEntitiesSync(entityList, rxEmitter);
        });
    }

    /**
     * The data object is converted to its entity form before the insert. The onNext value carries
     * nothing; it only signals that the write finished, and onComplete follows.
     */
    private static void saveOfflinePhotoDataSync(SAOfflinePhotoData data, Emitter emitter) throws Exception {
        SAOfflinePhotoEntity offlinePhotoEntity = data.toOfflineEntity();
        OfflinePhotoRepo.insertOfflinePhoto(offlinePhotoEntity);

        emitter.onNext(new Object());
        emitter.onComplete();
    }

    private static void saveOfflinePhotoEntitiesSync(List<SAOfflinePhotoEntity> entityList, Emitter emitter) throws Exception {
        OfflinePhotoRepo.insertOfflinePhotos(entityList);

        emitter.onNext(new Object());
        emitter.onComplete();
    }

    private static void updateOfflinePhotoSync(SAOfflinePhotoEntity entity, Emitter emitter) throws Exception {
        OfflinePhotoRepo.updateOfflinePhoto(entity);
        emitter.onNext(new Object());
        emitter.onComplete();
    }


    /**
     * The row removed is whichever one the DAO's deleteRecord matches for the entity rebuilt by
     * toOfflineEntity.
     */
    private static void deleteOfflinePhotoDataSync(SAOfflinePhotoData offlinePhotoData, Emitter emitter) throws Exception {
        SAOfflinePhotoEntity entity = offlinePhotoData.toOfflineEntity();
        OfflinePhotoRepo.deleteOfflinePhoto(entity);
        emitter.onNext(new Object());
        emitter.onComplete();
    }

    public static void setAdvancedClockMode(int clockMode) {
        PrefsRegistry.getPersonPrefs().putInt(ADVANCED_CLOCK_MODE, clockMode);
    }

    /**
     * Returns whatever getInt gives for an unset key; unlike getSmartAttendOutsideSearchRadius, no
     * default is passed.
     */
    public static int getAdvancedClockMode() {
        int clockMode = PrefsRegistry.getPersonPrefs().getInt(ADVANCED_CLOCK_MODE);
        return clockMode;
    }

    public static void setCachedAssistantClockReportTime(long expireTime) {
        PrefsRegistry.getPersonPrefs().putLong(CACHE_ASSISTANT_CLOCK_REPORT_TIME, expireTime);
    }

    public static long getCachedAssistantClockReportTime() {
        long expireTime = PrefsRegistry.getPersonPrefs().getLong(CACHE_ASSISTANT_CLOCK_REPORT_TIME);
        return expireTime;
    }

    public static boolean isCachedAssistantClockOpenFlag() {
        boolean isOpen = PrefsRegistry.getPersonPrefs().getBool(CACHE_ASSISTANT_CLOCK_OPEN);
        return isOpen;
    }

    public static boolean isCachedAssistantClockOpen() {
        return PrefsRegistry.getPersonPrefs().getBoolean(CACHE_ASSISTANT_CLOCK_OPEN);
    }

    public static void setCachedAssistantClockOpen(boolean isOpen) {
        PrefsRegistry.getPersonPrefs().putBoolean(CACHE_ASSISTANT_CLOCK_OPEN, isOpen);
    }

    public static void setSmartAttendLocationRecent(long locationRecent) {
        PrefsRegistry
                .getPersonPrefs()
                .putLong(SMART_ATTEND_LOCATION_RECENT, locationRecent);
    }

    public static long getSmartAttendLocationRecent() {
        return PrefsRegistry.getPersonPrefs().getLong(SMART_ATTEND_LOCATION_RECENT);
    }

    public static void setSmartAttendOutsideSearchRadius(int searchRadius) {
        PrefsRegistry
                .getPersonPrefs()
                .putInt(SMART_ATTEND_OUTSIDE_SEARCH_RADIUS, searchRadius);
    }

    /**
     * Falls back to 500 when nothing is stored under the key.
     */
    public static int getSmartAttendOutsideSearchRadius() {
        return PrefsRegistry
                .getPersonPrefs()
                .getIntOrDefault(SMART_ATTEND_OUTSIDE_SEARCH_RADIUS, 500);
    }

    public static void setCachedSmartAttendConfig(SAttendConfig config) {
        PrefsRegistry
                .getPersonPrefs()
                .putObject(CACHE_SMART_ATTEND_CONFIG, config);
    }

    public static SAttendConfig getCachedSmartAttendConfig() {
        return PrefsRegistry
                .getPersonPrefs()
                .getObject(CACHE_SMART_ATTEND_CONFIG, SAttendConfig.class);
    }

    public static void setCachedAttendListExpireTime(long expireTime) {
        PrefsRegistry.getPersonPrefs().putLong(CACHE_ATTEND_LIST_EXPIRE_TIME, expireTime);
    }

    public static long getCachedAttendListExpireTime() {
        return PrefsRegistry.getPersonPrefs().getLong(CACHE_ATTEND_LIST_EXPIRE_TIME);
    }

    public static void setCachedSmartAttendShift(SAClassInfo shiftInfo) {
        PrefsRegistry
                .getPersonPrefs()
                .putObject(CACHE_SMART_ATTEND_SHIFT, shiftInfo);
    }

    public static SAClassInfo getCachedSmartAttendShift() {
        return PrefsRegistry.getPersonPrefs().getObject(CACHE_SMART_ATTEND_SHIFT, SAClassInfo.class);
    }

    public static void setCachedOverTimeDisplay(SAOverTimeList overTimeDisplay) {
        PrefsRegistry
                .getPersonPrefs()
                .putObject(CACHE_OVER_TIME_DISPLAY, overTimeDisplay);
    }

    public static SAOverTimeList getCachedOverTimeDisplay() {
        return PrefsRegistry
                .getPersonPrefs()
                .getObject(CACHE_OVER_TIME_DISPLAY, SAOverTimeList.class);
    }

    /**
     * The list is wrapped in ClockInDataCache, so the JSON is an object with a list field, and
     * getCachedClockInRecords parses it back through the same wrapper. This does not set the
     * expiry; setCachedAttendListExpireTime stores that separately.
     */
    public static void setCachedClockInRecords(List<ClockInData> records) {
        PrefsRegistry
                .getPersonPrefs()
                .putString(CACHE_ASSISTANT_CLOCK_RECORD, GsonHolder.getGson().toJson(new ClockInDataCache(records)));
    }

    /**
     * Returns null in three cases: the cache has expired, nothing is stored, or the JSON cannot be
     * parsed.
     */
    public static List<ClockInData> getCachedClockInRecords() {
        long timeExpire = getCachedAttendListExpireTime();
        long currentTime = AppTimeManager.getInstance().getCurrentTimeMillis();
        // The time comes from AppTimeManager, and an expiry of 0 or less skips the check. Example:
        // with expiry 1000 and current time 1500, the stored list is cleared and null is returned;
        // with expiry 0, any time goes on to read the cache.
        if (timeExpire > 0 && currentTime > timeExpire) {
            clearCachedClockInRecords();
            return null;
        }
        String cacheStr = PrefsRegistry.getPersonPrefs().getString(CACHE_ASSISTANT_CLOCK_RECORD);
        // Covers both a key that was never written and the empty string written by
        // clearCachedClockInRecords.
        if (TextUtils.isEmpty(cacheStr)) {
            return null;
        }
        try {
            ClockInDataCache wrap = GsonHolder.getGson().fromJson(cacheStr, ClockInDataCache.class);
            // If the JSON has no list field, Gson leaves it null and null is returned.
            return wrap.list;
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
        return null;
    }

    public static void clearCachedClockInRecords() {
        // Writes an empty string instead of removing the key, and the read path treats empty as no
        // cache. The expiry time is left in place.
        PrefsRegistry.getPersonPrefs().putString(CACHE_ASSISTANT_CLOCK_RECORD, "");
    }

    public static void setSmartAttFetchShiftLastTime(long lastTime) {
        PrefsRegistry
                .getPersonPrefs()
                .putLong(SMART_ATTEND_FETCH_SHIFT, lastTime);
    }

    public static long getSmartAttFetchShiftLastTime() {
        return PrefsRegistry
                .getPersonPrefs()
                .getLong(SMART_ATTEND_FETCH_SHIFT);
    }

    public static void setLastAttendSuccessTime(long clockSuccess) {
        PrefsRegistry
                .getPersonPrefs()
                .putLong(LAST_ATTEND_SUCCESS_TIME, clockSuccess);
    }

    public static long getLastAttendSuccessTime() {
        return PrefsRegistry
                .getPersonPrefs()
                .getLong(LAST_ATTEND_SUCCESS_TIME);
    }

    public static void setLastClockTime(long clockTime) {
        PrefsRegistry.getPersonPrefs().putLong(LAST_CLOCK_TIME, clockTime);
    }

    public static long getLastClockTime() {
        return PrefsRegistry.getPersonPrefs().getLong(LAST_CLOCK_TIME);
    }

    /** 快速打卡开关: 1 when the user turned quick clocking on. */
    public static int getQuickClockState() {
        return PrefsRegistry.getPersonPrefs().getInt(QUICK_CLOCK_STATE);
    }

    /**
     * The field name list becomes the JSON key, so renaming it would make strings already stored
     * parse with list left null.
     */
    private static class ClockInDataCache implements IProguardKeeper {
        List<ClockInData> list;

        public ClockInDataCache(List<ClockInData> list) {
            this.list = list;
        }
    }

    /**
     * Reads every stored photo row on the calling thread, not through RxUtils, and builds display
     * data for photos clocked on an earlier day.
     */
    public static List<SAOfflinePhotoData> loadOfflinePhotoData() {
        List<SAOfflinePhotoData> offlinePhotos = new ArrayList<>();
        List<SAOfflinePhotoEntity> offlinePhotoEntities = OfflinePhotoRepo.queryOfflinePhotos();
        List<SAOfflinePhotoEntity> invalidPhotoEntities = new ArrayList<>();
        List<String> datesShown = new ArrayList<>();

        if (!ResourceUtils.isEmpty(offlinePhotoEntities)) {
            for (SAOfflinePhotoEntity photoEntity : offlinePhotoEntities) {
                long clockTime = photoEntity.getClockInTime();
                // Only photos with a positive clock time from a day before today are returned.
                // Rows with a time of 0 or less, or clocked today, go to invalidPhotoEntities
                // instead.
                if (clockTime > 0 && !DateUtils.isToday(clockTime)) {
                    SAOfflinePhotoData photoData = SAOfflinePhotoData.fromOfflineEntity(photoEntity);
                    Date date = new Date(clockTime);
                    String dateStr = DateUtils.format(date, DateFormats.dayFormat);
                    // The first photo seen for each day-format date gets showDate true and later
                    // ones get false, so the flags follow the DAO's order. Example: photos in the
                    // order day A, day A, day B give true, false, true.
                    if (!datesShown.contains(dateStr)) {
                        datesShown.add(dateStr);
                        photoData.setShowDate(true);
                    } else {
                        photoData.setShowDate(false);
                    }

                    offlinePhotos.add(photoData);
                } else {
                    invalidPhotoEntities.add(photoEntity);
                }
            }
        }

        if (!ResourceUtils.isEmpty(invalidPhotoEntities)) {
            saveOfflinePhotoEntities(invalidPhotoEntities);
        }

        return offlinePhotos;
    }

    /**
     * A null argument returns before any task starts; saveOfflinePhotoData and updateOfflinePhoto
     * follow the same rule.
     */
    public static void deleteOfflinePhotoData(SAOfflinePhotoData offlinePhotoData) {
        if (offlinePhotoData == null) return;
        RxUtils.execute(rxEmitter -> {
            deleteOfflinePhotoDataSync(offlinePhotoData, rxEmitter);
        });
    }

    public static void saveOfflinePhotoData(SAOfflinePhotoData data) {
        if (data == null) return;
        RxUtils.execute(rxEmitter -> {
            saveOfflinePhotoDataSync(data, rxEmitter);
        });
    }

    public static void updateOfflinePhoto(SAOfflinePhotoEntity entity) {
        if (entity == null) return;
        RxUtils.execute(rxEmitter -> {
            updateOfflinePhotoSync(entity, rxEmitter);
        });
    }

    /**
     * Keys in the person prefs store. Changing one of these strings leaves values already saved
     * under the old key unreachable through these methods.
     */
    private static final String ADVANCED_CLOCK_MODE = "prefs_advanced_clock_mode";
    private static final String CACHE_ASSISTANT_CLOCK_REPORT_TIME = "prefs_cached_assistant_clock_report_time";
    private static final String CACHE_ASSISTANT_CLOCK_OPEN = "prefs_cached_assistant_clock_open";
    private static final String SMART_ATTEND_LOCATION_RECENT = "prefs_smart_attend_location_recent";
    private static final String SMART_ATTEND_OUTSIDE_SEARCH_RADIUS = "prefs_smart_attend_outside_search_radius";
    private static final String CACHE_SMART_ATTEND_CONFIG = "prefs_cached_smart_attend_config";
    private static final String CACHE_ATTEND_LIST_EXPIRE_TIME = "prefs_cached_attend_list_expire_time";
    private static final String CACHE_SMART_ATTEND_SHIFT = "prefs_cached_smart_attend_shift";
    private static final String CACHE_OVER_TIME_DISPLAY = "prefs_cached_over_time_display";
    private static final String CACHE_ASSISTANT_CLOCK_RECORD = "prefs_smart_att_cached_assistant_clock_record";
    private static final String SMART_ATTEND_FETCH_SHIFT = "prefs_smart_att_fetch_shift_last_time";
    private static final String LAST_ATTEND_SUCCESS_TIME = "prefs_last_attend_success_time";
    private static final String LAST_CLOCK_TIME = "prefs_smart_att_last_clock_time";
    private static final String QUICK_CLOCK_STATE = "prefs_smart_att_quick_clock_state";
}

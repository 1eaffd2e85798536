/*
 * Runs the attendance clock screen. It fills the shift header and today's record list from
 * class-info or shift-list results, refreshes the GPS/Wi-Fi status, the environment view and the
 * clock button, and routes button clicks to a submit path. Every refresh flow ends in
 * refreshLocation, which throttles itself with the last locate time and may click the button
 * automatically. A click passes the select-shift, cooldown, location and free-shift checks and an
 * optional reason dialog before dispatchClock chooses a rule sign-in, a photo form or a plain
 * location sign-in. Results show a dialog or toast, store the last clock time and reload the shift
 * list 250 ms later.
 */
package com.galvonex.attendance.scene;

import app.res.StringRes2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.flyco.roundview.RoundTextView;
import com.melvenix.android.base.BaseFragmentActivity;
import com.galvonex.attendance.controll.AttendListPageHelper;
import com.galvonex.attendance.controll.AttendMapController;
import com.galvonex.attendance.controll.DAttendBtnState;
import com.galvonex.attendance.controll.GPSWifiState;
import com.galvonex.attendance.controll.SAClockEnvState;
import com.galvonex.attendance.controll.SAListShiftState;
import com.galvonex.attendance.data.ClockInData;
import com.galvonex.attendance.data.SABizTemplate;
import com.galvonex.attendance.data.SAClassInfo;
import com.galvonex.attendance.data.SAClockSetting;
import com.galvonex.attendance.data.SAFaceClockData;
import com.galvonex.attendance.data.SAFeatureData;
import com.galvonex.attendance.data.SAGpsRange;
import com.galvonex.attendance.data.SAOverTimeInfo;
import com.galvonex.attendance.data.SAWifiHint;
import com.galvonex.attendance.data.SAttendConfig;
import com.galvonex.attendance.data.SAttendSign;
import com.galvonex.attendance.data.external.PhotoUrl;
import com.galvonex.attendance.data.wrap.SAEnvResult;
import com.galvonex.attendance.data.wrap.SAttendShiftListResult;
import com.galvonex.attendance.persistant.SAPersistUnity;
import com.galvonex.attendance.provider.AttendConfigModel;
import com.galvonex.attendance.provider.SALocationProvider;
import com.galvonex.attendance.ui.activity.SAPhotoFilterActivity;
import com.galvonex.attendance.ui.activity.SmartAttendHomeActivity;
import com.galvonex.attendance.ui.dialog.SACommTipDialog;
import com.galvonex.attendance.ui.dialog.SAInputDialog;
import com.galvonex.attendance.ui.dialog.SASelectShiftDialog;
import com.galvonex.attendance.util.AttendAnimUtil;
import com.galvonex.attendance.util.AttendImageUtils;
import com.galvonex.attendance.util.AttendUtil;
import com.galvonex.attendance.util.AttendanceHelper;
import com.galvonex.utils.DateUtils;
import location2.LocationHelper;
import com.galvonex.attendance.util.SmartAttendUtils;
import com.galvonex.attendance.viewmodel.SAttendHomeViewModel;
import com.galvonex.attendance.widget.SAttClockEnvView;
import com.galvonex.attendance.widget.SAttendStateBtn;
import com.galvonex.attendance.widget.SAttendUserStatusView;
import com.galvonex.face.data.wrapper.FaceCompareWrapper;
import com.galvonex.location.data.YZJLocation;
import com.galvonex.utils.dialog.DialogUtils;

import attendance.AttendResultHandler;

import attendance.shift.ApprovalTipDialog;
import attendance.shift.ClockSuccessDialog;
import attendance.shift.FreeShiftTipDialog;
import attendance.shift.UploadedTipDialog;

import app.hybrid.MixCloudHosts;
import app.location.LocationUtils;

import handler.MainHandler;
import timeutil.TimeUtils;

import clock.SceneCleaner;

import app.util.LoadingDialogs;
import app.util.ResourceUtils;

import time.AppTimeManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import log.Logger;

/**
 * Registers itself as the listener of each ClockSuccessDialog it shows. Dialogs are kept through
 * the base class: when the dialog already showing has the wanted type, it is reconfigured instead
 * of being replaced, so repeated results do not stack dialogs.
 */
public class AttendClockScene extends BaseSceneProvider implements ClockSuccessDialog.Listener {
    /**
     * Set after an approval or template page is opened from onOutsideApprovalChoice, so the caller
     * can reload once the user returns. consumePendingRefresh reads and clears it.
     */
    private boolean pendingRefresh = false;
    private final AtomicLong lastCheckTime = new AtomicLong(-1);
    /**
     * Millisecond time of the last location refresh that was recorded with isFirst. The value -1
     * means none yet, and the throttle treats it as no previous refresh because it only checks
     * values above 0.
     */
    private final AtomicLong lastLocateTime = new AtomicLong(-1);

    /**
     * Setting this to 0 or a negative value lets the next refreshLocation call through, whatever
     * the 1500 ms window holds.
     */
    public void setLastLocateTime(long lastLocateTime) {
        this.lastLocateTime.set(lastLocateTime);
    }

    public long getLastLocateTime() {
        return lastLocateTime.get();
    }

    private void setPendingRefresh() {
        this.pendingRefresh = true;
    }

    /**
     * 读取并清除待刷新标记
     */
    public boolean consumePendingRefresh() {
        // Each set yields one true: the flag is cleared before true is returned, so a second call
        // without a new set returns false.
        if (!pendingRefresh) {
            return false;
        }
        pendingRefresh = false;
        return true;
    }

    @Override
    public void onSceneEnter(Context context) {
        // Only a usable Activity context opens the record page; any other context makes entering
        // the scene do nothing.
        if (context instanceof Activity && !DialogUtils.isContextUnusable(context)) {
            SmartAttendUtils.openMyRecord(context);
        }
    }

    @Override
    public void onSceneExit(Context context) {
        // Same guard as onSceneEnter, so an unusable or non-Activity context skips the exit
        // handling.
        if (context instanceof Activity && !DialogUtils.isContextUnusable(context)) {
            showSceneExitDialog((Activity) context);
        }
    }

    /**
     * Leaving the success dialog shows the detail of a sign still waiting to be shown, if any.
     */
    private void showSceneExitDialog(Activity activity) {
        // The detail page opens only when a sign is waiting, so with none, leaving the scene shows
        // nothing.
        SAttendSign pendingSign = SmartAttendUtils.takePendingSign();
        if (pendingSign != null) {
            SmartAttendUtils.openSignDetail(activity, pendingSign);
        }
    }

    /**
     * 刷新班次信息和当天打卡记录
     */
    private void refreshClassInfoView(RoundTextView clockClass, TextView clockDate, TextView clockDateFix,
                                      AttendListPageHelper attendListPageHelper, SAttendHomeViewModel clockViewModel) {
        // Reads the shift from the cached config model, not from a fresh response. When no current
        // class is known, the header views stay as they are, but the record list below is still
        // refreshed.
        AttendConfigModel configHelper = clockViewModel.getClockHelper();
        SAClassInfo classInfo = configHelper.getCurrentClass();
        if (null != classInfo) {
            // 班次名称
            clockClass.setText(classInfo.getShortName());
            //班次颜色
            int colorInt = AttendanceHelper.parseColorOrDefault(classInfo.getColor());
            // parseColorOrDefault yields -1 for a color it cannot use. That value, or a view
            // without a delegate, skips the delegate call and leaves the previous styling.
            if (colorInt != -1 && null != clockClass.getDelegate()) {
                clockClass.getDelegate().k(colorInt);
            }
            //班次日期
            refreshShiftDate(clockDate, clockDateFix, classInfo.getShiftDay());
        }
        // Records come from persisted clock-in data. A null or empty list shows the empty state
        // and skips updateRecords.
        List<ClockInData> showDayRecordList = AttendanceHelper.getPersistedClockInData(configHelper);
        if (ResourceUtils.isEmpty(showDayRecordList)) {
            attendListPageHelper.showEmptyState();
        } else {
            // Passes false and opType 0, the same values refreshShiftListResult sends for a
            // missing result.
            attendListPageHelper.updateRecords(showDayRecordList, configHelper.getOverTimeRecords(), false, 0, configHelper);
        }
    }

    /**
     * 用班次列表结果刷新班次信息和打卡记录
     */
    private void refreshShiftListResult(RoundTextView clockClass, TextView clockDate, TextView clockDateFix,
                                        AttendListPageHelper attendListPageHelper, SAttendHomeViewModel clockViewModel,
                                        SAttendShiftListResult result) {

        // The header changes only when the result carries class info. A null result still reaches
        // the record update below.
        if (result != null && result.getData() != null && result.getData().getClassInfo() != null) {
            clockClass.setText(result.getData().getClassInfo().getShortName());
            //班次颜色
            int colorInt = AttendanceHelper.parseColorOrDefault(result.getData().getClassInfo().getColor());
            if (colorInt != -1 && null != clockClass.getDelegate()) {
                clockClass.getDelegate().k(colorInt);
            }
            //班次日期
            refreshShiftDate(clockDate, clockDateFix, result.getData().getClassInfo().getShiftDay());
        }
        AttendConfigModel configHelper = clockViewModel.getClockHelper();
        // Both refresh times are cleared to -1, which refreshTimingSchedule treats as unscheduled.
        // This runs before handleShiftListResult, so any refresh time set during that call is not
        // overwritten here.
        configHelper.setShiftRefreshTime(-1);
        configHelper.setClassInfoRefreshTime(-1);
        AttendConfigModel configHelper2 = clockViewModel.getClockHelper();
        List<ClockInData> showDayRecordList = AttendanceHelper.handleShiftListResult(configHelper2, result);
        // Defaults for a null result or null data are opType 0 and no overtime list, and success
        // is sent as false.
        int opType = 0;
        List<SAOverTimeInfo> overTimeList = null;
        if (result != null && result.getData() != null) {
            opType = result.getData().getOpType();
            overTimeList = result.getData().getOverTimeRecord();
        }
        attendListPageHelper.updateRecords(showDayRecordList, overTimeList, result != null && result.isSuccess(), opType, configHelper2);
    }

    /**
     * The date view always shows today. The extra note with the shift's own date appears only when
     * the shift falls on another day, and a shiftDate of 0 or less stands for today, which keeps
     * the note hidden. For example, viewed just after midnight with a shift from the previous day,
     * the two day strings differ and the note shows that earlier date.
     */
    private void refreshShiftDate(TextView clockDate, TextView clockDateFix, long shiftDate) {
        long nowTime = System.currentTimeMillis();
        long classDate = shiftDate <= 0 ? nowTime : shiftDate;
        // Days are compared as formatted strings, so two times on the same formatted day count as
        // equal whatever their hour.
        String classDateDayStr = AttendanceHelper.formatDay(classDate);
        String nowDayStr = AttendanceHelper.formatDay(nowTime);

        //当前时间和班次时间相同，提示框 gone；相反，设置班次时间
        if (TextUtils.equals(classDateDayStr, nowDayStr)) {
            clockDateFix.setVisibility(View.GONE);
            clockDate.setText(nowDayStr);
        } else {
            //显示班次时间
            clockDate.setText(nowDayStr);
            clockDateFix.setVisibility(View.VISIBLE);
            // The escaped literal around the date is fixed text; only the formatted shift date
            // changes.
            clockDateFix.setText(String.format("(%s\u7684\u6392\u73ed)", DateUtils.formatDate(classDate)));
        }
    }

    /**
     * 刷新打卡 GPS和wifi等状态视图控件
     *
     * @param appendSfz      为 true 时不做刷新频率限制
     * @param isFirst        是否记录本次刷新时间
     * @param isReset        是否重置
     * @param mapController  地图控制器
     * @param clockViewModel 打卡视图
     * @param stateBtn       打卡按钮
     * @param bottomView     地图底部视图
     * @param envView        打卡安全环境视图
     */
    public synchronized void refreshLocation(boolean appendSfz, boolean isFirst, boolean isReset, AttendMapController mapController, SAttendHomeViewModel clockViewModel,
                                             SAttendStateBtn stateBtn, SAttendUserStatusView bottomView, SAttClockEnvView envView) {
        // Throttle: unless appendSfz is set, a refresh within 1500 ms of the last recorded one is
        // dropped. For example, a last time of 10000 and a current time of 11200 give 1200 < 1500,
        // so the call returns.
        long currentTs = System.currentTimeMillis();
        long lastTime = getLastLocateTime();
        if (lastTime > 0 && currentTs - lastTime < 1500L && !appendSfz) {
            Logger.info(getSimpleClassName(), "防止定位刷新过快，拦截时间为" + TimeUtils.format(new Date(currentTs)));
            return;
        }
        // The time is recorded only with isFirst and before the view checks below, so calls
        // without isFirst never move the throttle window.
        if (isFirst) {
            setLastLocateTime(currentTs);
        }
        Logger.info(getSimpleClassName(), "位置更新->" + TimeUtils.format(new Date(currentTs)));
        // Missing views end the call after logging, and nothing on screen changes.
        if (stateBtn == null || bottomView == null || envView == null) {
            return;
        }
        // Three cases follow. A valid last fix updates the map and status from that point. With no
        // fix but a provider that reports location OK, they are updated without a point.
        // Otherwise, while still locating, the button is set from the rules unless it is in the
        // simple-photo or disabled state, which are kept.
        YZJLocation yzjLocation = clockViewModel.getLocationProvider().getLastLocation();
        if (LocationUtils.isValidLocation(yzjLocation)) {
            Logger.info(getSimpleClassName(), "位置更新成功->" + yzjLocation);
            // Goes through the view model's scene provider rather than this, so the call lands on
            // whichever provider the view model holds.
            clockViewModel.getSceneProvider().refreshGpsWifiWithLocation(mapController, clockViewModel, yzjLocation, stateBtn, bottomView);
        } else if (clockViewModel.getLocationProvider().isLocationOk()) {
            clockViewModel.getSceneProvider().refreshGpsWifiWithoutLocation(clockViewModel, stateBtn, bottomView, mapController, isReset);
            Logger.info(getSimpleClassName(), "位置更新失败.");
        } else if (stateBtn.getAttendState() != DAttendBtnState.TYPE_SIMPLY_PHOTO && stateBtn.getAttendState() != DAttendBtnState.TYPE_DISABLE) {
            AttendConfigModel configHelper = clockViewModel.getClockHelper();
            List<SAWifiHint> safeWifis = configHelper.getSafeWifis();
            GPSWifiState gpsWifiState = configHelper.getGpsWifiState(null);
            String wifiHintText = buildWifiHint(safeWifis, gpsWifiState);
            // With no fix, only Wi-Fi results are shown: Wi-Fi-only OK with a non-empty SSID hint,
            // or Wi-Fi-only with no connection. Every other state shows LOADING. Because && binds
            // tighter than ||, the empty-hint check applies only to WIFI_ONLY_OK.
            if (gpsWifiState == GPSWifiState.WIFI_ONLY_OK && !TextUtils.isEmpty(wifiHintText) || gpsWifiState == GPSWifiState.WIFI_ONLY_NO_CONNECT) {
                bottomView.setGpsWifiState(gpsWifiState, wifiHintText, null);
            } else {
                bottomView.setGpsWifiState(GPSWifiState.LOADING, null, null);
            }

            // The state is computed with no location (false, null). An unsafe environment disables
            // the button, inner and outside states keep their tip and face flags, and any other
            // state falls back to the rule-free simple state with the simple face flag.
            DAttendBtnState state = configHelper.getAttendBtnState(false, null, configHelper.getClockRule());
            if (envView.isUnsafe()) {
                stateBtn.setAttendState(DAttendBtnState.TYPE_DISABLE, false, false);
            } else if (SAttendStateBtn.isOutsideState(state) || SAttendStateBtn.isInnerState(state)) {
                stateBtn.setAttendState(state, configHelper.isShowTip(state), configHelper.isNeedFace(state));
            } else {
                stateBtn.setAttendState(DAttendBtnState.TYPE_SIMPLY_NONE_RULE, false, configHelper.isSimpleFaceNeeded());
            }
            Logger.info(getSimpleClassName(), "定位中，无结果返回.");
        }
        // Runs on each path that gets past the view checks. It changes the environment state only
        // while the button is enabled.
        refreshClockEnvView(clockViewModel, stateBtn, envView);

        // Applied again because refreshClockEnvView may have just made the environment unsafe
        // after the branches above enabled the button.
        if (envView.isUnsafe()) {
            stateBtn.setAttendState(DAttendBtnState.TYPE_DISABLE, false, false);
        }
        // The auto clock fires at most once because the flag is cleared before the click. It needs
        // location OK, an enabled button that is not already clocking, and a hidden environment
        // view. If that view is visible, the flag is still cleared and no click happens.
        if (clockViewModel.getConfigProvider().isAutoClock() && clockViewModel.getLocationProvider().isLocationOk()) {
            if (stateBtn.isAttendEnable() && !stateBtn.isClocking() && clockViewModel.getConfigProvider().isAutoClock()) {
                clockViewModel.getConfigProvider().setAutoClock(false);
                if (envView.getVisibility() != View.VISIBLE) {
                    stateBtn.performClick();
                }
            }
        }
    }

    /**
     * 位置更新没有位置显示
     *
     * @param viewModel     打卡视图
     * @param clockBtn      打卡按钮
     * @param bottomView    地图底部状态
     * @param mapController 地图控制器
     * @param isReset       是否重置
     */
    public void refreshGpsWifiWithoutLocation(SAttendHomeViewModel viewModel, SAttendStateBtn clockBtn, SAttendUserStatusView bottomView, AttendMapController mapController, boolean isReset) {
        // The map gets a null point with the caller's reset flag.
        mapController.updateLocation(null, isReset);

        AttendConfigModel configHelper = viewModel.getClockHelper();
        List<SAGpsRange> safeGPSRangeList = configHelper.getSafeGpsRanges();
        List<SAWifiHint> safeWifis = configHelper.getSafeWifis();
        // Computed without a location, so the state and hint can reflect only Wi-Fi.
        GPSWifiState gpsWifiState = configHelper.getGpsWifiState(null);
        String gpsHint = buildGpsHint(safeGPSRangeList, safeWifis, gpsWifiState, null);
        bottomView.setGpsWifiState(gpsWifiState, gpsHint, null);
        // isLocation is passed as true even though the location is null on this path.
        updateAttendBtn(clockBtn, configHelper, true, null);
    }

    /**
     * 刷新位置显示
     *
     * @param mapController  地图控制器
     * @param clockViewModel 打卡视图
     * @param yzjLocation    位置
     * @param stateBtn       打卡按钮
     * @param bottomView     地图底部状态
     */
    public void refreshGpsWifiWithLocation(AttendMapController mapController, SAttendHomeViewModel clockViewModel, YZJLocation yzjLocation, SAttendStateBtn stateBtn, SAttendUserStatusView bottomView) {
        // false here, so a real point never resets the map.
        mapController.updateLocation(yzjLocation, false);

        AttendConfigModel configHelper = clockViewModel.getClockHelper();
        GPSWifiState gpsWifiState = configHelper.getGpsWifiState(yzjLocation);
        List<SAGpsRange> safeGpsRangeList = configHelper.getSafeGpsRanges();
        List<SAWifiHint> safeWifis = configHelper.getSafeWifis();
        // The GPS hint goes to the bottom view, and the Wi-Fi hint goes only to the map's Wi-Fi
        // tip.
        String gpsHintText = buildGpsHint(safeGpsRangeList, safeWifis, gpsWifiState, yzjLocation);
        String wifiHintText = buildWifiHint(safeWifis, gpsWifiState);
        bottomView.setGpsWifiState(gpsWifiState, gpsHintText, yzjLocation);
        mapController.updateWifiTip(gpsWifiState, wifiHintText);

        updateAttendBtn(stateBtn, configHelper, true, yzjLocation);
    }

    /**
     * 根据条件获取wifi 以及gps状态信息
     *
     * @param safeGPSRangeList   安全gps 区域
     * @param safeWifis          安全wifi
     * @param gpsWifiState       wifi和gps状态
     * @param simpleLocationInfo 位置信息
     * @return 提示信息
     */
    private String buildGpsHint(List<SAGpsRange> safeGPSRangeList, List<SAWifiHint> safeWifis, GPSWifiState gpsWifiState, YZJLocation simpleLocationInfo) {
        // The two GPS-OK states name the safe range that contains the location's coordinates. The
        // Wi-Fi-OK states, including both-OK, use the matched SSID, so both-OK shows the Wi-Fi
        // name and not the place. Any other state, such as LOADING, returns null.
        String gpsHintRes = null;
        if (gpsWifiState == GPSWifiState.GPS_ONLY_OK || gpsWifiState == GPSWifiState.BOTH_GPS_OK_WIFI_FAIL) {
            gpsHintRes = AttendanceHelper.getPositionNameInRange(simpleLocationInfo.getLatitude(), simpleLocationInfo.getLongitude(), safeGPSRangeList);
        } else if (gpsWifiState == GPSWifiState.WIFI_ONLY_OK || gpsWifiState == GPSWifiState.BOTH_GPS_FAIL_WIFI_OK || gpsWifiState == GPSWifiState.BOTH_GPS_OK_WIFI_OK) {
            gpsHintRes = AttendanceHelper.getCurrentWifiSsid(safeWifis);
        }
        return gpsHintRes;
    }

    /**
     * 根据wifi状态构建wifi列表提示
     *
     * @param safeWifis    wifi 列表
     * @param gpsWifiState wifi 状态
     * @return 返回包含wifi列表的提示信息
     */
    private String buildWifiHint(List<SAWifiHint> safeWifis, GPSWifiState gpsWifiState) {
        // A hint is returned for every state with Wi-Fi OK, including WIFI_ONLY_OK.
        return (gpsWifiState == GPSWifiState.WIFI_ONLY_OK || gpsWifiState == GPSWifiState.BOTH_GPS_FAIL_WIFI_OK || gpsWifiState == GPSWifiState.BOTH_GPS_OK_WIFI_OK) ? AttendanceHelper.getCurrentWifiSsid(safeWifis) : null;
    }

    /**
     * 更新打卡按钮
     */
    private void updateAttendBtn(SAttendStateBtn attendStatusButton, AttendConfigModel configHelper, boolean isLocation, YZJLocation yzjLocation) {
        // The location path, the environment path and the no-location path share this, so the tip
        // and face flags come from the same state that is set on the button.
        DAttendBtnState cliState = configHelper.getAttendBtnState(isLocation, yzjLocation, configHelper.getClockRule());
        //设置打卡按钮状态
        attendStatusButton.setAttendState(cliState, configHelper.isShowTip(cliState), configHelper.isNeedFace(cliState));
    }

    public void autoClickAttendBtn(SAttendStateBtn attendStatusButton, SAttClockEnvView envView) {
        // The click happens only when both views exist, the button is enabled and not clocking,
        // and the environment view is hidden, as in refreshLocation's auto clock.
        if (attendStatusButton != null && envView != null) {
            if (attendStatusButton.isAttendEnable() && envView.getVisibility() != View.VISIBLE &&
                    !attendStatusButton.isClocking()) {
                attendStatusButton.performClick();
            }
        }
    }

    /**
     * 刷新安全环境UI
     *
     * @param clockViewModel 打卡视图
     * @param stateBtn       打卡按钮
     * @param envView        环境检测视图
     */
    private void refreshClockEnvView(SAttendHomeViewModel clockViewModel, SAttendStateBtn stateBtn, SAttClockEnvView envView) {
        // The environment state is recomputed from the cached result only while the button is
        // enabled, and setState is skipped when the state is unchanged.
        if (stateBtn.isAttendEnable()) {
            int clockType = SceneCleaner.getClockType();
            AttendConfigModel helper = clockViewModel.getClockHelper();

            SAClockEnvState retEnvState = helper.getClockEnvState(clockType, helper.getEnvResult());
            if (retEnvState != envView.getState()) {
                envView.setState(retEnvState);
            }
        }
    }

    /**
     * 0级检测数据更新
     *
     * @param envResult 0级检测结果
     * @param envView   0级检测View
     * @param stateBtn  打卡按钮
     */
    public synchronized void onClockEnvResult(SAttendHomeViewModel clockViewModel, SAEnvResult envResult, SAttClockEnvView envView, SAttendStateBtn stateBtn) {
        // Unlike refreshClockEnvView, this uses the fresh envResult whatever the button state is.
        // After that, the button is disabled when the environment is unsafe, or recomputed from
        // the current location status.
        int clockType = SceneCleaner.getClockType();
        AttendConfigModel helper = clockViewModel.getClockHelper();
        SALocationProvider locationProvider = clockViewModel.getLocationProvider();
        SAClockEnvState clockEnvState = helper.getClockEnvState(clockType, envResult);
        if (clockEnvState != envView.getState()) {
            envView.setState(clockEnvState);
        }
        if (envView.isUnsafe()) {
            stateBtn.setAttendState(DAttendBtnState.TYPE_DISABLE, false, false);
        } else {
            updateAttendBtn(stateBtn, helper, locationProvider.isLocationOk(), locationProvider.getLastLocation());
        }
    }

    /**
     * Polled with the current time, where a time of 0 or less means unscheduled. A due shift
     * refresh wins, and a due class-info time waits for a later call. Each time is set to -1
     * before its request so it fires once. For example, shift 1000, class 900 and now 1200 run
     * only the shift branch; the next call, with shift at -1, runs the class-info branch.
     */
    public void refreshTimingSchedule(long nowTime, SAttendHomeViewModel clockHomeViewModel) {
        AttendConfigModel helper = clockHomeViewModel.getClockHelper();
        long refreshClassInfoTs = helper.getClassInfoRefreshTime();
        long refreshShiftTs = helper.getShiftRefreshTime();
        if (nowTime >= refreshShiftTs && refreshShiftTs > 0) {
            SAttendConfig attendSetting = helper.getAttendConfig();
            helper.setShiftRefreshTime(-1);
            // The shift time is already cleared at this point, so a missing or invalid config
            // drops this reload rather than retrying it.
            if (attendSetting != null && attendSetting.isValid()) {
                Logger.info("SmartAttend", "timing schedule refresh list:" + TimeUtils.format(new Date(nowTime)));
                clockHomeViewModel.getAttendPresenter().getShiftSignList(attendSetting, 0);
            }
        } else {
            if (refreshClassInfoTs > 0 && nowTime >= refreshClassInfoTs) {
                helper.setClassInfoRefreshTime(-1);
                Logger.info("SmartAttend", "timing schedule refresh class info:" + TimeUtils.format(new Date(nowTime)));
                SAttendConfig attendSetting = helper.getAttendConfig();
                // Both branches send the same shift-list request with argument 0.
                clockHomeViewModel.getAttendPresenter().getShiftSignList(attendSetting, 0);
            }
        }
    }

    /**
     * Cancels both timed reloads and redraws the safe GPS ranges. onClassInfoResult calls this
     * first, so new class data starts with no pending timers.
     */
    public void resetScheduleTimers(SAttendHomeViewModel clockHomeViewModel, AttendMapController mapController) {
        AttendConfigModel helper = clockHomeViewModel.getClockHelper();
        helper.setClassInfoRefreshTime(-1);
        helper.setShiftRefreshTime(-1);
        mapController.showGpsRanges(clockHomeViewModel.getClockHelper().getSafeGpsRanges());
    }

    public void onAttendBtnClick(BaseFragmentActivity context, SAttendStateBtn stateBtn, SAttendUserStatusView bottomStatusView, SAttClockEnvView envView, SAttendHomeViewModel clockHomeViewModel, FaceCompareWrapper faceWrapper) {
        // Without the button, the status view or the view model nothing happens. A disabled button
        // ignores the click silently, unlike onUpdateClockClick, which shows a toast.
        if (stateBtn == null || bottomStatusView == null || clockHomeViewModel == null) {
            return;
        }
        DAttendBtnState cliState = stateBtn.getAttendState();
        if (cliState == DAttendBtnState.TYPE_DISABLE) {
            return;
        }
        //切换班次
        boolean isChangeShift = cliState == DAttendBtnState.TYPE_SELECT_CLASS_INFO_INNER || cliState == DAttendBtnState.TYPE_SELECT_CLASS_INFO_OUTSIDE || cliState == DAttendBtnState.TYPE_SELECT_CLASS_INFO_PHOTO;
        // The three select-class states open the shift picker instead of clocking. The inner state
        // passes tap type 0, and the outside and photo states pass 1.
        if (isChangeShift) {
            AttendConfigModel helper = clockHomeViewModel.getClockHelper();
            boolean change2Work = cliState == DAttendBtnState.TYPE_SELECT_CLASS_INFO_INNER;
            showSelectShiftDialog(context, change2Work ? 0 : 1, helper.getScheduleId(), helper.getScheduleVersion(), clockHomeViewModel);
            return;
        }
        //非换班逻辑
        if (!checkClockCooldown(clockHomeViewModel.getClockHelper(), stateBtn)) {
            return;
        }
        // Location counts as ready when the bottom view shows a Wi-Fi-OK state or a valid last fix
        // exists. Only when both are missing does the locating toast below appear.
        boolean isLocationOK = isLocationReady(bottomStatusView.getGpsWifiState());
        YZJLocation location = clockHomeViewModel.getLocationProvider().getLastLocation();

        // The simple-photo state skips the location check and goes to the camera with code 2006,
        // after an optional reason dialog whose text is saved on the config model.
        if (cliState == DAttendBtnState.TYPE_SIMPLY_PHOTO) {
            if (envView != null && envView.isNeedReason(clockHomeViewModel.getClockHelper().getEnvResult())) {
                // 先填写打卡原因，再请求拍照权限
                SAInputDialog.newInstance(AttendanceHelper.getSafeEnvTip(envView.getState()), true, null)
                        .setListener(reason -> {
                            clockHomeViewModel.getClockHelper().setReason(reason);
                            requestCameraPermission(context, 2006);
                        })
                        .show(context.getSupportFragmentManager(), SAInputDialog.TAG);
            } else {
                //无弹框，请求拍照权限
                requestCameraPermission(context, 2006);
            }
        } else if (!isLocationOK && !LocationUtils.isValidLocation(location)) {
            showToast(ResourceUtils.getString(StringRes2.sa_tip_locating), stateBtn, false, false);
        } else {// 普通打卡逻辑
            // Every other state, including the rule states, goes through the free-shift repeat
            // check.
            checkFreeShiftClockTip(context, envView, clockHomeViewModel, faceWrapper, cliState, location);
        }
    }

    public void showWifiConnectTip(FragmentActivity context, boolean isBig) {
        // With Wi-Fi disabled, the dialog offers to open Wi-Fi settings. Otherwise it shows the
        // current SSID and BSSID: isBig gives a one-button notice, while the other form adds a
        // confirm button that also opens Wi-Fi settings.
        if (!AttendUtil.isWifiEnabled()) {
            SACommTipDialog.newInstanceWithFontSizes("", ResourceUtils.getString(StringRes2.sa_wifi_conn_tip_1), 16, 17,
                    ResourceUtils.getString(StringRes2.comm_str_cancel), ResourceUtils.getString(StringRes2.common_util_permission_confirm))
                    .setListener(which -> onLocationSettingsConfirm(context, which))
                    .show(context.getSupportFragmentManager(), SACommTipDialog.TAG);
            return;
        }
        WifiInfo wifiInfo = AttendUtil.getWifiInfo();
        String wifiActTip = ResourceUtils.getString(StringRes2.sa_wifi_conn_tip_3) + ": " + AttendUtil.getSsid(wifiInfo) + "\nBSSID: " + AttendUtil.getBssid(wifiInfo);
        if (isBig) {
            SACommTipDialog.newInstance(ResourceUtils.getString(StringRes2.sa_wifi_conn_tip_2),
                            wifiActTip, 16, 14,
                            1, null,
                            ResourceUtils.getString(StringRes2.sa_tip_i_know))
                    .show(context.getSupportFragmentManager(), SACommTipDialog.TAG);
        } else {
            SACommTipDialog.newInstance(ResourceUtils.getString(StringRes2.sa_wifi_conn_tip_2),
                            wifiActTip, 16, 14,
                            1, ResourceUtils.getString(StringRes2.comm_str_cancel),
                            ResourceUtils.getString(StringRes2.common_util_permission_confirm))
                    .setListener(which -> onWifiSettingsConfirm(context, which))
                    .show(context.getSupportFragmentManager(), SACommTipDialog.TAG);
        }
    }

    /**
     * 记录打卡时间，显示离线打卡成功的弹框
     *
     * @param activity
     * @param saveClockTime
     */
    public void saveOfflinePhotoTime(FragmentActivity activity, long saveClockTime) {
        // Stores the device clock, not saveClockTime, as the last clock time. saveClockTime only
        // feeds the dialog text, which type 2 shows with the offline wording.
        SAPersistUnity.setLastClockTime(System.currentTimeMillis());
        showClockSuccessDialog(activity, 2, saveClockTime);
    }

    public void showUnbindTip(FragmentActivity context, String toastText, SAClockEnvState unbindCaseState) {
        // The two unbind states get a second button that opens device settings, and any other
        // state gets a single acknowledge button.
        if (unbindCaseState == SAClockEnvState.UNSAFE_KIND_UNBIND_KIND || unbindCaseState == SAClockEnvState.UNSAFE_KIND_UNBIND_KIND_NO_FACE) {
            SACommTipDialog.newInstanceWithFontSizes(null, toastText, -1, 16,
                            ResourceUtils.getString(StringRes2.comm_str_know_it),
                            ResourceUtils.getString(StringRes2.sa_bind_device))
                    .setListener(which -> onBindDeviceConfirm(context, which))
                    .show(context.getSupportFragmentManager(), SACommTipDialog.TAG);
        } else {
            SACommTipDialog.newInstanceWithFontSizes(null, toastText, -1, 16,
                            null, ResourceUtils.getString(StringRes2.comm_str_know_it))
                    .show(context.getSupportFragmentManager(), SACommTipDialog.TAG);
        }
    }

    public void showSelectShiftDialog(FragmentActivity context, int tapType, final String scheduleId, final int scheduleVersion, SAttendHomeViewModel clockViewModel) {
        // A null or finishing activity is left alone before any request is sent.
        if (context == null || context.isFinishing()) {
            return;
        }
        final ArrayList<SAClassInfo> shiftList = new ArrayList<>();
        // The none option comes first, so the dialog still opens with that one entry when the
        // class request fails or returns nothing. Server classes are appended after it.
        SAClassInfo cNone = SAClassInfo.makeAllowSelectShiftNone();
        shiftList.add(cNone);

        clockViewModel.getAttendPresenter().getClassList(scheduleId, scheduleVersion, (ok, data, msg) -> {
            // data is used only when it is a List, and its elements are cast to SAClassInfo
            // without a check. The view model is set as the dialog's listener for the chosen
            // shift.
            if (ok && data instanceof List) {
                List<SAClassInfo> respShiftList = (List<SAClassInfo>) ResourceUtils.cast(data);
                if (!ResourceUtils.isEmpty(respShiftList)) {
                    shiftList.addAll(respShiftList);
                }
            }
            SASelectShiftDialog.newInstance().setArgs(tapType, scheduleId, scheduleVersion, shiftList)
                    .setListener(clockViewModel)
                    .show(context.getSupportFragmentManager(), SASelectShiftDialog.TAG);
        });
    }

    /**
     * Shows a tip before a repeat clock on a free shift when the quick clock state is not 1, the
     * click is an inner state or an outside state that needs no approval, and at most 1200000 ms
     * have passed since the stored last clock time. For example, a last clock at 10:00 and a click
     * at 10:15 give 900000 ms, so the tip appears.
     */
    private void checkFreeShiftClockTip(BaseFragmentActivity context, SAttClockEnvView envView, SAttendHomeViewModel clockViewModel, FaceCompareWrapper faceWrapper, DAttendBtnState clickState, YZJLocation lastLocation) {
        SAClockSetting settings = clockViewModel.getClockHelper().getClockSetting();
        SAttendConfig config = clockViewModel.getClockHelper().getAttendConfig();
        long ts = SAPersistUnity.getLastClockTime();
        boolean isOpenCheck = SAPersistUnity.getQuickClockState() == 1;

        boolean isOnPointClock = AttendanceHelper.isInnerState(clickState);
        boolean isPhotoNoNeedApproval = AttendanceHelper.isOutsideState(clickState) && clockViewModel.getClockHelper().getApprovalSetting().isNotNeedApproval();
        // 自由班次 20 分钟内再次打卡时先提示
        if (clockViewModel.getClockHelper().getShiftState() == SAListShiftState.FREE_SHIFT &&
                !isOpenCheck && (isOnPointClock || isPhotoNoNeedApproval) &&
                System.currentTimeMillis() - ts <= 1200000L) {
            FreeShiftTipDialog dialog;
            // A tip dialog that is already showing is reused, and its listener is replaced with
            // this click's arguments.
            if (isDialogShowing() && getDialog() instanceof FreeShiftTipDialog) {
                dialog = (FreeShiftTipDialog) getDialog();
            } else {
                dialog = setDialog(new FreeShiftTipDialog(context));
            }
            dialog.setListener(new FreeShiftTipDialog.Listener() {
                @Override
                public void onUpdateClock() {
                    // Updating an existing record needs the home activity's current record id.
                    // With another activity or an empty id, this choice does nothing.
                    if (context instanceof SmartAttendHomeActivity) {
                        String updateRecordId = ((SmartAttendHomeActivity) context).getCurrentRecordId();
                        if (!TextUtils.isEmpty(updateRecordId)) {
                            dispatchClockWithInput(context, envView, clockViewModel, faceWrapper, clickState, lastLocation, null,
                                    settings, config, updateRecordId);
                        }
                    }
                }

                @Override
                public void onNewClock() {
                    // A new clock passes a null record id, the same as the path that shows no tip.
                    dispatchClockWithInput(context, envView, clockViewModel, faceWrapper, clickState, lastLocation, null,
                            settings, config, null);
                }
            });
            dialog.show();
        } else {
            dispatchClockWithInput(context, envView, clockViewModel, faceWrapper, clickState, lastLocation, null,
                    settings, config, null);
        }
    }

    public void dispatchClockWithInput(BaseFragmentActivity context, SAttClockEnvView envView, SAttendHomeViewModel clockViewModel, FaceCompareWrapper faceWrapper, DAttendBtnState clickState, YZJLocation lastLocation, String reason,
                                       SAClockSetting settings, SAttendConfig config, String updateRecordId) {
        // When the environment needs a reason, the typed reason replaces the reason argument and
        // is also stored on the config model. Otherwise the given reason, null from
        // checkFreeShiftClockTip, passes through unchanged.
        if (envView != null && envView.isNeedReason(clockViewModel.getClockHelper().getEnvResult())) {
            // 先填写打卡原因
            SAInputDialog.newInstance(AttendanceHelper.getSafeEnvTip(envView.getState()), true, null)
                    .setListener(retReason -> {
                        clockViewModel.getClockHelper().setReason(retReason);
                        dispatchClock(context, clockViewModel, faceWrapper, clickState, lastLocation, retReason,
                                settings, config, updateRecordId);
                    })
                    .show(context.getSupportFragmentManager(), SAInputDialog.TAG);
        } else {
            dispatchClock(context, clockViewModel, faceWrapper, clickState, lastLocation, reason,
                    settings, config, updateRecordId);
        }
    }

    //在这里决定是走线上打卡还是拍照
    private void dispatchClock(BaseFragmentActivity context, SAttendHomeViewModel clockViewModel, FaceCompareWrapper faceWrapper, DAttendBtnState clickState, YZJLocation lastLocation, String reason,
                               SAClockSetting settings, SAttendConfig config, String updateRecordId) {
        // Inner (rule) states: a recheck stores the record id and requests the camera with code
        // 2003. Otherwise, when a face check is required, a wrapper that passed auth supplies its
        // token directly.
        if (AttendanceHelper.isInnerState(clickState)) {
            //线上规则打卡
            if (clockViewModel.getClockHelper().isRecheck()) {
                //重打
                clockViewModel.getConfigProvider().setRecheckRecordId(updateRecordId);
                requestCameraPermission(context, 2003);
            } else if (clockViewModel.getClockHelper().isRuleFaceNeeded()) {
                //判断是否含有人脸识别权限
                if (faceWrapper != null && faceWrapper.isAuthPassed()) {
                    String faceToken = faceWrapper.data.getToken();
                    // 线上规则打卡
                    submitAttendWithFace(context, clockViewModel, true, lastLocation, faceToken, reason,
                            updateRecordId);
                } else {
                    // Without a passed face wrapper, enrollment is started with SAFaceClockData.
                    // Type 1 here and type 0 in the simple branch choose the resubmit path in
                    // retryClockFromExtra.
                    ensureFaceEnrolled(clockViewModel.getClockHelper().getClockSetting(), new SAFaceClockData(lastLocation, 1, reason, updateRecordId),
                            true, context);
                }
            } else {
                //不需要人脸识别权限
                submitAttendWithFace(context, clockViewModel, true, lastLocation, null, reason,
                        updateRecordId);
            }
        } else if (AttendanceHelper.isOutsideState(clickState)) {

            //拍照
            AttendConfigModel configHelper = clockViewModel.getClockHelper();
            int shiftCount = configHelper.getLocationCount();
            String shiftId = configHelper.getScheduleId();
            int shiftType = configHelper.getScheduleVersion();
            // With a location count of 0 or less, the photo clock starts directly at the current
            // location, using request code 400 and 1. With a positive count, the user selects a
            // location first. A missing lastLocation passes null place fields on the direct path.
            if (shiftCount <= 0) {
                clockViewModel.getSceneProvider().startSubmitForm(context, clickState, 400, 1,
                        lastLocation, lastLocation != null ? lastLocation.getFeatureName() : null,
                        lastLocation != null ? lastLocation.getAddress() : null,
                        lastLocation != null ? AttendanceHelper.getLocationAddress(lastLocation) : null, null,
                        settings, shiftId, shiftType, reason, false, configHelper.isAppendSfz(), false, updateRecordId);
            } else {
                // config must be non-null here, because getCanSignPhoto is read from it on the
                // select-location path.
                startSelectLocation(context, lastLocation, config.getCanSignPhoto(), settings, shiftId, shiftType, reason,
                        updateRecordId);
            }
        } else if (clickState == DAttendBtnState.TYPE_SIMPLY_NONE_RULE) {
            //直接定位打卡
            //判断是否含有人脸识别权限
            if (clockViewModel.getClockHelper().isSimpleFaceNeeded()) {

                if (faceWrapper != null && faceWrapper.isAuthPassed()) {
                    String faceToken = faceWrapper.data.getToken();
                    submitAttendByLocation(context, clickState, clockViewModel,
                            lastLocation, reason, faceToken);
                } else {
                    ensureFaceEnrolled(clockViewModel.getClockHelper().getClockSetting(), new SAFaceClockData(lastLocation, 0, reason, updateRecordId),
                            true, context);
                }
            } else {
                submitAttendByLocation(context, clickState, clockViewModel,
                        lastLocation, reason, null);
            }
        }
    }

    private void submitAttendByLocation(Activity context, DAttendBtnState clickState, SAttendHomeViewModel clockViewModel, YZJLocation location, String reason, String faceToken) {
        // Sends a rule-free sign-in. Without a valid location, the coordinates stay 0.0 and the
        // names stay empty. When there is no feature name, a reverse geocode runs first, and the
        // request is sent from its callback while the loading dialog opened here is showing.
        LoadingDialogs.getInstance().show(context, ResourceUtils.getString(StringRes2.sa_attend_submitting), true, false, 800);
        String ssid = AttendUtil.getCurrentSsid();
        String deviceId = AttendUtil.getDeviceId();
        // AtomicReference lets onLocationResolved fill in the names from the geocode callback
        // after this method has returned. Both start as empty strings, not null.
        final AtomicReference<String> featureName = new AtomicReference<>("");
        final AtomicReference<String> featureDetail = new AtomicReference<>("");
        double lat = 0.0;
        double lng = 0.0;
        if (LocationUtils.isValidLocation(location)) {
            lat = location.getLatitude();
            lng = location.getLongitude();
            featureName.set(location.getFeatureName());
            featureDetail.set(location.getAddress());
        }
        // Copied into effectively final locals so the lambda can capture them.
        double finalLat = lat;
        double finalLng = lng;
        if (TextUtils.isEmpty(featureName.get())) {
            // 没有地点名称时先解析位置
            LocationHelper.reverseGeocode(context, location,
                    (ok, data, msg) -> {
                        onLocationResolved(featureName, featureDetail, clickState, clockViewModel, faceToken,
                                ssid, deviceId, finalLat, finalLng, reason, ok, data, msg);
                    });
        } else {
            // 直接定位打卡
            submitAttendRequest(clickState, clockViewModel, faceToken, ssid, deviceId, finalLat, finalLng, featureName,
                    featureDetail, reason);
        }
    }

    /**
     * 定位打卡时位置解析后的处理回调
     */
    private void onLocationResolved(AtomicReference<String> featureName, AtomicReference<String> featureDetail, DAttendBtnState clickState, SAttendHomeViewModel clockViewModel, String faceToken, String ssid, String deviceId, double finalLat, double finalLng, String reason, boolean ok, Object data, String msg) {
        // The request is sent whether geocoding worked or not. ok and msg are ignored, and only a
        // YZJLocation in data replaces the names.
        if (data instanceof YZJLocation) {
            YZJLocation location1 = (YZJLocation) data;
            featureName.set(location1.getFeatureName());
            featureDetail.set(location1.getAddress());
        }
        submitAttendRequest(clickState, clockViewModel, faceToken, ssid, deviceId, finalLat, finalLng, featureName,
                featureDetail, reason);
    }

    /**
     * 发送打卡的请求
     */
    private void submitAttendRequest(DAttendBtnState clickState, SAttendHomeViewModel clockViewModel, String faceToken, String ssid, String deviceId, double finalLat, double finalLng, AtomicReference<String> featureName, AtomicReference<String> featureDetail, String reason) {
        // The IMSI is taken according to the config's IMSI setting and sent with the app version.
        // A new AttendResultHandler bound to the view model receives the result.
        String imsi = SceneCleaner.getImsi(clockViewModel.getClockHelper().getImsiSetting());
        String version = SceneCleaner.getVersion();
        clockViewModel.getAttendPresenter().signInWithoutRule(clickState, finalLat,
                finalLng, ssid, deviceId, featureName.get(), featureDetail.get(),
                reason, imsi, version, faceToken, new AttendResultHandler(clockViewModel));
    }

    private void submitAttendWithFace(Activity context, SAttendHomeViewModel clockViewModel, boolean isCamera, YZJLocation location, String faceToken, String reason
            , String recordId) {
        LoadingDialogs.getInstance().show(context, ResourceUtils.getString(StringRes2.sa_attend_submitting), true, false, 800);
        AttendConfigModel configHelper = clockViewModel.getClockHelper();
        String scheduleId = configHelper.getScheduleId();
        int scheduleVersion = configHelper.getScheduleVersion();
        // The button state is recomputed from isCamera and the location instead of using the
        // clicked state. Every call in this class passes true.
        DAttendBtnState cliState = configHelper.getAttendBtnState(isCamera, location, configHelper.getClockRule());
        // Prefers the SSID matched against the safe Wi-Fi list and falls back to the device's
        // current SSID when nothing matches.
        String ssidHint = AttendanceHelper.getCurrentWifiSsid(configHelper.getSafeWifis());
        if (TextUtils.isEmpty(ssidHint)) {
            ssidHint = AttendUtil.getCurrentSsid();
        }
        String deviceId = AttendUtil.getDeviceId();
        // An invalid location sends 0 coordinates, and the two place-name fields are sent as null
        // on this path.
        double latPoint = LocationUtils.isValidLocation(location) ? location.getLatitude() : 0;
        double lngPoint = LocationUtils.isValidLocation(location) ? location.getLongitude() : 0;
        String imsi = SceneCleaner.getImsi(configHelper.getImsiSetting());
        String version = SceneCleaner.getVersion();
        clockViewModel.getAttendPresenter().signIn(cliState, scheduleId,
                scheduleVersion, latPoint, lngPoint, ssidHint,
                deviceId, null, null, faceToken,
                reason,
                imsi, version, new AttendResultHandler(clockViewModel), recordId);
    }

    private void onOutsideApprovalChoice(int choice, FragmentActivity context, String updateRecordId, Context dialogContext) {
        // choice 2 opens the backlog list directly. Otherwise templates are fetched with 1 for
        // choice 1 and 0 for any other choice, and every page opened sets pendingRefresh. A failed
        // fetch only shows a tip.
        if (choice == 2) {
            SmartAttendUtils.openBacklogList(context);
            setPendingRefresh();
            return;
        }
        String recordIdPart = "";
        // For example, an id of abc gives &recordId=abc, and an empty id adds nothing.
        if (!TextUtils.isEmpty(updateRecordId)) {
            recordIdPart = "&recordId=" + updateRecordId;
        }
        String finalRecordId = recordIdPart;
        SmartAttendUtils.fetchBizTemplates(choice != 1 ? 0 : 1, (ok, data, msg) -> {
            if (ok) {
                List<SABizTemplate> bizTemplates = (List<SABizTemplate>) ResourceUtils.cast(data);
                // 只有一个可用模板时直接打开该模板
                if (bizTemplates != null && bizTemplates.size() == 1) {
                    SABizTemplate template = bizTemplates.get(0);
                    if (!TextUtils.isEmpty(template.appId) && !TextUtils.isEmpty(template.codeId)) {
                        String host = MixCloudHosts.getTransformedHost(template.appId);
                        String reportUrl = host + "/cloudflow-mobile/apply/create/" + template.codeId + "?&fromApp=smartatt" + finalRecordId;
                        SmartAttendUtils.openPage(context, template.appId, template.title, reportUrl);
                        setPendingRefresh();
                        return;
                    }
                }

                // Several templates, or one with missing ids, open the replace template for choice
                // 1 (with the record id) or the travel template otherwise.
                if (choice == 1) {
                    SmartAttendUtils.openReplaceTemplate(context, finalRecordId);
                } else {
                    SmartAttendUtils.openTravelTemplate(context);
                }
                setPendingRefresh();
            } else {
                SACommTipDialog.newInstanceDefaultSize(ResourceUtils.getString(StringRes2.sa_no_available_outside_approval_template),
                                ResourceUtils.getString(StringRes2.sa_tip_no_available_approval_template), null,
                                ResourceUtils.getString(StringRes2.comm_str_know_it))
                        .show(context.getSupportFragmentManager(), SACommTipDialog.TAG);
            }
        });
    }

    public void onClockResult(FragmentActivity ctx, Intent intent, DAttendBtnState attendType, String updateRecordId, int approvalType, boolean advanceLateMask, SAttendHomeViewModel model, SAttendStateBtn attendBtn) {
        // An offline photo result only stores the time and shows the offline dialog; it returns
        // before the animation, the cache clearing and the reload. Without the clock-time extra,
        // the server time is used.
        if (intent != null && TextUtils.equals("offline_photo",
                intent.getStringExtra("extra_save_clock_type"))) {
            saveOfflinePhotoTime(ctx, intent.getLongExtra("extra_save_clock_time",
                    AppTimeManager.getInstance().getServerTime()));
            return;
        }
        AttendConfigModel attendHelper = model.getClockHelper();
        boolean isInvalid = attendType == DAttendBtnState.TYPE_INVALID_INNER || attendType == DAttendBtnState.TYPE_INVALID_OUTSIDE;
        long clockTime = AppTimeManager.getInstance().getServerTime();
        boolean outside = SAttendStateBtn.isOutsideState(attendType);
        boolean isFreeShift = attendHelper.getShiftState() == SAListShiftState.FREE_SHIFT;
        boolean isOKClockOpen = SAPersistUnity.getQuickClockState() == 1;
        // A free shift with the quick clock state not 1 and advanceLateMask false shows success
        // dialog type 3 before every other case. Otherwise an outside state with approvalType 0
        // offers approval (choice 1 when single approval is needed), outside with approvalType 2
        // shows the uploaded notice, invalid states show type 1 for outside or type 0 for inner,
        // and the rest show a toast.
        boolean isOpenCheck = !isOKClockOpen && isFreeShift && !advanceLateMask;
        if (isOpenCheck) {
            model.getSceneProvider().showClockSuccessDialog(ctx, 3, clockTime);
        } else {
            if (outside && approvalType == 0) {
                boolean isNeedApproval = attendHelper.getApprovalSetting().isNeedSingleApproval();
                model.getSceneProvider().showSendApprovalDialog(ctx, isNeedApproval ? 1 : 0, updateRecordId, clockTime);
            } else if (outside && approvalType == 2) {
                model.getSceneProvider().showUploadedTipDialog(ctx, clockTime);
            } else if (isInvalid) {
                int successTipCaseType = attendType != DAttendBtnState.TYPE_INVALID_INNER ? 1 : 0;
                model.getSceneProvider().showClockSuccessDialog(ctx, successTipCaseType, clockTime);
            } else {
                model.getSceneProvider().showToast(ResourceUtils.getString(StringRes2.sa_attend_success), attendBtn, false, true);
            }
        }
        // After any online result: the animation plays, the device time is stored as the last
        // clock time, the cache is cleared, and 250 ms later the shift list reloads with 0 for
        // invalid states and 1 otherwise.
        AttendAnimUtil.playClockAnim(attendType);
        SAPersistUnity.setLastClockTime(System.currentTimeMillis());
        model.getSceneProvider().clearAttendCache(ctx);
        //刷新排程
        MainHandler.get().postDelayed(() -> {
            model.getAttendPresenter().getShiftSignList(attendHelper.getAttendConfig(), isInvalid ? 0 : 1);
        }, 250);
    }

    /**
     * Photo variant with no offline check and no outside test. approvalType 3 offers approval with
     * choice 2, which leads to the backlog list.
     */
    public void onPhotoClockResult(FragmentActivity ctx, DAttendBtnState attendType, String updateRecordId, int approvalType, boolean advanceLateMask, SAttendHomeViewModel model, SAttendStateBtn attendBtn) {
        long clockTime = AppTimeManager.getInstance().getServerTime();
        AttendConfigModel attendHelper = model.getClockHelper();
        boolean isFreeShift = attendHelper.getShiftState() == SAListShiftState.FREE_SHIFT;
        boolean isOKClockOpen = SAPersistUnity.getQuickClockState() == 1;
        boolean isInvalid = attendType == DAttendBtnState.TYPE_INVALID_INNER || attendType == DAttendBtnState.TYPE_INVALID_OUTSIDE;
        if (!isOKClockOpen && isFreeShift && !advanceLateMask) {
            model.getSceneProvider().showClockSuccessDialog(ctx, 3, clockTime);
        } else if (approvalType == 3) {
            model.getSceneProvider().showSendApprovalDialog(ctx, 2, updateRecordId, clockTime);
        } else if (isInvalid) {
            int successTipCaseType = attendType != DAttendBtnState.TYPE_INVALID_INNER ? 1 : 0;
            model.getSceneProvider().showClockSuccessDialog(ctx, successTipCaseType, clockTime);
        } else {
            model.getSceneProvider().showToast(ResourceUtils.getString(StringRes2.sa_attend_success), attendBtn, false, true);
        }
        AttendAnimUtil.playClockAnim(attendType);
        SAPersistUnity.setLastClockTime(System.currentTimeMillis());
        model.getSceneProvider().clearAttendCache(ctx);
        //刷新排程
        MainHandler.get().postDelayed(() -> {
            model.getAttendPresenter().getShiftSignList(attendHelper.getAttendConfig(), isInvalid ? 0 : 1);
        }, 250);
    }

    public void retryClockFromExtra(BaseFragmentActivity context, SAttendHomeViewModel model, FaceCompareWrapper faceWrapper) {
        // Resumes a clock after face enrollment from the SAFaceClockData stored in the wrapper's
        // extra, and returns early when the extra has another type.
        if (faceWrapper == null || !(faceWrapper.inExtra instanceof SAFaceClockData)) {
            return;
        }
        SAFaceClockData data = (SAFaceClockData) ResourceUtils.cast(faceWrapper.inExtra);
        // Type 1 resubmits the rule sign-in and type 0 the rule-free one, sending the token only
        // when auth passed and null otherwise. Any other type does nothing.
        if (data.clockType == 1) {
            submitAttendWithFace(context, model, true, data.location,
                    faceWrapper.isAuthPassed() ? faceWrapper.data.getToken() : null, data.clockReason, data.updateRecordId);
        } else if (data.clockType == 0) {
            submitAttendByLocation(context, DAttendBtnState.TYPE_SIMPLY_NONE_RULE, model,
                    data.location, data.clockReason,
                    faceWrapper.isAuthPassed() ? faceWrapper.data.getToken() : null);
        }
    }

    public void onClassInfoResult(boolean appendSfz, boolean isFirst, AttendMapController mapController, SAttendHomeViewModel clockViewModel, SAttendStateBtn stateBtn, SAttendUserStatusView bottomView, SAttClockEnvView envView, RoundTextView clockClass, TextView clockDate, TextView clockDateFix, AttendListPageHelper attendListPageHelper) {
        // Order matters: the timers are reset and the ranges drawn, the header and list are
        // redrawn from the cached class, and then the location refresh sets the button against the
        // new data.
        resetScheduleTimers(clockViewModel, mapController);
        //刷新班次信息
        refreshClassInfoView(clockClass, clockDate, clockDateFix, attendListPageHelper, clockViewModel);
        refreshLocation(appendSfz, isFirst, false, mapController, clockViewModel, stateBtn, bottomView, envView);
    }

    public void onShiftListResult(boolean appendSfz, boolean isFirst, AttendMapController mapController, SAttendHomeViewModel clockViewModel, SAttendStateBtn stateBtn, SAttendUserStatusView bottomView, SAttClockEnvView envView, RoundTextView clockClass, TextView clockDate, TextView clockDateFix, AttendListPageHelper attendListPageHelper, SAttendShiftListResult result) {
        // The shift-list variant resets the timers inside refreshShiftListResult and does not
        // redraw the map ranges.
        refreshShiftListResult(clockClass, clockDate, clockDateFix, attendListPageHelper, clockViewModel, result);
        refreshLocation(appendSfz, isFirst, false, mapController, clockViewModel, stateBtn, bottomView, envView);
    }

    public void resetClassInfoView(AttendListPageHelper attendListPageHelper) {
        // A null helper is ignored.
        if (attendListPageHelper != null) {
            attendListPageHelper.refreshRescueView();
            attendListPageHelper.updateListPadding();
        }
    }

    public void onClockItemClick(Activity activity, SAttendHomeViewModel model, ClockInData data) {
        // Only two kinds of record react. A PHOTO record with status 3 offers approval with choice
        // 2, and an OUT record with status 0 offers approval according to the single-approval
        // setting. An unusable or non-Fragment activity, or null data, only logs.
        if (!DialogUtils.isActivityUnusable(activity) && activity instanceof FragmentActivity && data != null) {
            long clockInTime = data.getClockInTime();
            String id = data.getId();
            int status = data.getStatus();
            FragmentActivity fragmentActivity = (FragmentActivity) activity;
            if (TextUtils.equals(data.getSignSource(), "PHOTO") && status == 3) {
                model.getSceneProvider().showSendApprovalDialog(fragmentActivity, 2, id, clockInTime);
                return;
            }
            if (TextUtils.equals(data.getType(), "OUT") && status == 0) {
                int needSingleApproval = model.getClockHelper().getApprovalSetting().isNeedSingleApproval() ? 1 : 0;
                model.getSceneProvider().showSendApprovalDialog(fragmentActivity, needSingleApproval, id, clockInTime);
            }
            return;
        }
        Logger.info(getSimpleClassName(), "click item to submit approval invalid.");
    }

    public void showPhotoPreview(Activity activity, List<String> photoIds) {
        ArrayList<PhotoUrl> photoUrls = new ArrayList<>();
        // Each id gets a W280 thumbnail URL and an original-size URL. A null or empty id list
        // opens the viewer with an empty list.
        if (!ResourceUtils.isEmpty(photoIds)) {
            for (String photoId : photoIds) {
                PhotoUrl url = new PhotoUrl();
                url.setThumbUrl(AttendImageUtils.buildDownloadUrl(photoId, AttendImageUtils.SADownloadType.W280, "attendance"));
                url.setOriginUrl(AttendImageUtils.buildDownloadUrl(photoId, AttendImageUtils.SADownloadType.ORIGINAL, "attendance"));
                photoUrls.add(url);
            }
        }
        SAPhotoFilterActivity.start(activity, 1, photoUrls, 0, -1);
    }

    private boolean isLocationReady(GPSWifiState gpsWifiState) {
        // Only the three Wi-Fi-OK states count. The GPS-OK states return false and leave the
        // decision to the last-location check.
        return gpsWifiState == GPSWifiState.BOTH_GPS_FAIL_WIFI_OK ||
                gpsWifiState == GPSWifiState.WIFI_ONLY_OK ||
                gpsWifiState == GPSWifiState.BOTH_GPS_OK_WIFI_OK;
    }

    private static void onLocationSettingsConfirm(FragmentActivity context, int which) {
        // Only which == 2 opens Wi-Fi settings; any other value does nothing.
        if (which == 2) {
            AttendUtil.openWifiSettings(context);
        }
    }

    private static void onBindDeviceConfirm(FragmentActivity context, int which) {
        // Only which == 2 opens device settings.
        if (which == 2) {
            SmartAttendUtils.openDeviceSettings(context);
        }
    }

    private static void onWifiSettingsConfirm(FragmentActivity context, int which) {
        if (which == 2) {
            AttendUtil.openWifiSettings(context);
        }
    }

    /**
     * The title carries the formatted clock time, and the tip text depends on choice: 0, 1, or
     * anything else. Confirming passes the choice and the record id to onOutsideApprovalChoice.
     */
    private void showSendApprovalDialog(FragmentActivity activity, int choice, String recordId, long clockTime) {
        String clockTimeStr = DateUtils.formatTime(clockTime);
        String sendApprovalStr =
                String.format(ResourceUtils.getString(StringRes2.sa_dialog_clock_has_uploaded_tip), clockTimeStr);
        String leftTip = null;
        if (choice == 0) {
            leftTip = ResourceUtils.getString(StringRes2.sa_send_clock_outside_approval_tip_2);
        } else if (choice == 1) {
            leftTip = ResourceUtils.getString(StringRes2.sa_send_clock_outside_approval_tip_1);
        } else {
            leftTip = ResourceUtils.getString(StringRes2.sa_send_clock_photo_direct_approval_tip);
        }
        ApprovalTipDialog dialog;
        if (isDialogShowing() && getDialog() instanceof ApprovalTipDialog) {
            dialog = (ApprovalTipDialog) getDialog();
        } else {
            dialog = setDialog(new ApprovalTipDialog(activity));
        }
        dialog.setTitle(sendApprovalStr);
        dialog.setTip(leftTip);
        dialog.setOnConfirmListener(context -> onOutsideApprovalChoice(choice, activity, recordId, context));
        dialog.show();
    }

    private void showUploadedTipDialog(FragmentActivity activity, long clockTime) {
        String clockTimeStr = DateUtils.formatTime(clockTime);
        String sendApprovalStr =
                String.format(ResourceUtils.getString(StringRes2.sa_dialog_clock_has_uploaded_tip), clockTimeStr);
        UploadedTipDialog dialog;
        // A notice that is already showing is reused, and only its text is replaced with the new
        // clock time.
        if (isDialogShowing() && getDialog() instanceof UploadedTipDialog) {
            dialog = (UploadedTipDialog) getDialog();
        } else {
            dialog = setDialog(new UploadedTipDialog(activity));
        }
        dialog.setContent(sendApprovalStr);
        dialog.show();
    }

    private void showClockSuccessDialog(Activity activity, int typeTip, long clockTime) {
        // Type 2 selects the offline wording, and every type is also passed on to the dialog.
        String clockTimeStr = DateUtils.formatTime(clockTime);
        // 类型 2 为离线打卡
        String bodyTip = String.format(ResourceUtils.getString(typeTip != 2 ? StringRes2.sa_dialog_clock_success_tip
                : StringRes2.sa_dialog_clock_offline_success_tip), clockTimeStr);

        ClockSuccessDialog dialog;
        if (isDialogShowing() && getDialog() instanceof ClockSuccessDialog) {
            dialog = (ClockSuccessDialog) getDialog();
        } else {
            dialog = setDialog(new ClockSuccessDialog(activity));
        }
        dialog.setContent(bodyTip);
        dialog.setType(typeTip);
        dialog.setListener(this);
        dialog.show();
    }

    public void submitLocationClock(Activity context, SAttendHomeViewModel clockViewModel, SAttendStateBtn stateBtn, YZJLocation lastLocation, String updateRecordId) {
        // Without a valid fix, this shows an error chosen by the Wi-Fi connection and returns.
        // Otherwise it opens the submit form at the current place with the reason stored on the
        // config model.
        if (!LocationUtils.isValidLocation(lastLocation)) {
            String tipStr;
            if (AttendUtil.isWifiConnected()) {
                tipStr = ResourceUtils.getString(StringRes2.sa_tip_exception_loc_block);
            } else {
                tipStr = ResourceUtils.getString(StringRes2.sa_tip_exception_no_loc_no_wifi);
            }
            showErrorToast(tipStr, stateBtn);
            return;
        } else {
            AttendConfigModel configHelper = clockViewModel.getClockHelper();
            SAClockSetting configService = configHelper.getClockSetting();
            String tScheduleId = configHelper.getScheduleId();
            int tScheduleVersion = configHelper.getScheduleVersion();
            boolean appendSfz = configHelper.isAppendSfz();
            clockViewModel.getSceneProvider().startSubmitForm(context, stateBtn.getAttendState(),
                    400, 1, lastLocation,
                    lastLocation.getFeatureName(),
                    lastLocation.getAddress(), AttendanceHelper.getLocationAddress(lastLocation), null, configService,
                    tScheduleId, tScheduleVersion, configHelper.getReason(), false, appendSfz, false, updateRecordId);
        }
    }

    public void submitPhotoFromFile(Activity context, SAttendHomeViewModel clockViewModel) {
        File photo = clockViewModel.getSceneProvider().getPhotoFile();
        // Only an existing photo file is used. A null or empty result from watermarking, called
        // with code 401, stops the flow silently.
        if (photo != null && photo.exists()) {
            String photoPath = clockViewModel.getSceneProvider().addWatermarkToPhoto(photo, null, null, 401);
            if (ResourceUtils.isNotEmpty(photoPath)) {
                AttendConfigModel configHelper = clockViewModel.getClockHelper();
                clockViewModel.getSceneProvider().startSimplePhotoSubmit(context, photoPath,
                        configHelper.getClockSetting(), configHelper.getScheduleId(),
                        configHelper.getScheduleVersion(), configHelper.getReason(), false);

            }
        }
    }


    public void submitFeaturePhoto(Activity context, SAttendHomeViewModel clockViewModel, SAttendUserStatusView bottomView, String updateRecordId) {
        File photo = clockViewModel.getSceneProvider().getPhotoFile();
        if (photo != null && photo.exists()) {
            String feature = bottomView.getInnerFeature();
            // Watermarks the photo with the bottom view's inner feature name, then recomputes the
            // button state from the current location. The form opens only when buildFeatureData
            // returns data, and its isWifiAddress flag is passed on.
            String photoPath = clockViewModel.getSceneProvider().addWatermarkToPhoto(photo, feature, null, 402);
            if (ResourceUtils.isNotEmpty(photoPath)) {
                YZJLocation lastLocation = clockViewModel.getLocationProvider().getLastLocation();
                boolean isLastLocationOK = clockViewModel.getLocationProvider().isLocationOk();
                AttendConfigModel configHelper = clockViewModel.getClockHelper();
                DAttendBtnState clickState = configHelper.getAttendBtnState(isLastLocationOK, lastLocation, configHelper.getClockRule());
                SAFeatureData featureData = AttendanceHelper.buildFeatureData(lastLocation, configHelper);
                if (featureData != null) {
                    clockViewModel.getSceneProvider().startSubmitForm(context, clickState,
                            402,
                            -1, lastLocation,
                            featureData.getFeature(),
                            featureData.getFeatureDetail(),
                            featureData.getSimpleDetail(),
                            photoPath, configHelper.getClockSetting(),
                            configHelper.getScheduleId(), configHelper.getScheduleVersion(), configHelper.getReason(), featureData.isWifiAddress(),
                            configHelper.isAppendSfz(), false, updateRecordId);
                }

            }
        }

    }

    public void onUpdateClockClick(BaseFragmentActivity context, SAttendStateBtn stateBtn, SAttendUserStatusView bottomView, SAttClockEnvView envView, SAttendHomeViewModel clockViewModel, FaceCompareWrapper faceWrapper, String updateRecordId) {
        // Updating a record: a disabled button shows a toast, and then the same cooldown and
        // location checks as onAttendBtnClick apply.
        if (stateBtn == null || bottomView == null || clockViewModel == null) {
            return;
        }
        DAttendBtnState cliState = stateBtn.getAttendState();
        if (cliState == DAttendBtnState.TYPE_DISABLE) {
            showToast(ResourceUtils.getString(StringRes2.sa_can_not_update_clock), stateBtn, false, false);
            return;
        }
        if (!checkClockCooldown(clockViewModel.getClockHelper(), stateBtn)) {
            return;
        }
        boolean isLocationOK = isLocationReady(bottomView.getGpsWifiState());
        YZJLocation location = clockViewModel.getLocationProvider().getLastLocation();
        if (!isLocationOK && !LocationUtils.isValidLocation(location)) {
            showToast(ResourceUtils.getString(StringRes2.sa_tip_locating), stateBtn, false, false);
        } else {
            // The two simple states are excluded explicitly, so they always get the not-supported
            // tip.
            boolean clockOut = cliState == DAttendBtnState.TYPE_SIMPLY_PHOTO ||
                    cliState == DAttendBtnState.TYPE_SIMPLY_NONE_RULE;

            //线上规则打卡
            boolean isOnPointClock = AttendanceHelper.isInnerState(cliState);
            boolean isPhotoNoNeedApproval = AttendanceHelper.isOutsideState(cliState) &&
                    clockViewModel.getClockHelper().getApprovalSetting().isNotNeedApproval();
            // Only inner states, or outside states that need no approval, reach dispatchClock with
            // the record id, and no free-shift tip is shown on this path.
            if (!clockOut && (isOnPointClock || isPhotoNoNeedApproval)) {
                SAClockSetting settings = clockViewModel.getClockHelper().getClockSetting();
                SAttendConfig config = clockViewModel.getClockHelper().getAttendConfig();
                if (envView != null && envView.isNeedReason(clockViewModel.getClockHelper().getEnvResult())) {
                    // 先填写打卡原因
                    SAInputDialog.newInstance(AttendanceHelper.getSafeEnvTip(envView.getState()), true, null)
                            .setListener(reason -> {
                                clockViewModel.getClockHelper().setReason(reason);
                                dispatchClock(context, clockViewModel,
                                        faceWrapper,
                                        cliState,
                                        location,
                                        reason,
                                        settings,
                                        config,
                                        updateRecordId);
                            })
                            .show(context.getSupportFragmentManager(), SAInputDialog.TAG);
                } else {
                    dispatchClock(context, clockViewModel,
                            faceWrapper,
                            cliState,
                            location,
                            null,
                            settings,
                            config,
                            updateRecordId);
                }
            } else {
                SACommTipDialog.newInstanceDefaultSize(null, ResourceUtils.getString(StringRes2.sa_clock_not_support_update),
                                null, ResourceUtils.getString(StringRes2.comm_str_know_it))
                        .show(context.getSupportFragmentManager(), SACommTipDialog.TAG);
            }

        }
    }
}

/*
 * Runs the attendance home screen: it builds the views, binds them to the view model and reacts to
 * the results that the view model publishes. Each result observed in observeViewModel goes to a
 * handler here. The handler passes it on to the view model's scene provider together with the
 * views it should update. Clicks, permission replies, activity results, EventBus events and
 * location-provider broadcasts are routed the same way through viewModel, mapCtrl and the shared
 * widget fields. The three visibility observers all call updateViewVisibility, which reads the
 * current LiveData values and the persisted clock mode. onDestroy undoes the EventBus and receiver
 * registrations and releases the map, the view model and the cached attendance data.
 */
package com.galvonex.attendance.ui.activity;

import com.didi.drouter.annotation.Router;
import org.greenrobot.eventbus.EventBus;
import app.res.AttendLayouts;
import app.res.ColorRes2;
import app.res.IdRes2;
import app.res.StringRes2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import analytics.CountlyEvents;
import attendance.BtnStateListener;
import attendance.RefreshListener;
import attendance.TimeListener;
import attendance.WifiStateListener;
import attendance.shift.ShiftSelectDialog;
import app.util.ResourceUtils;
import app.util.ToastUtils;
import com.flyco.roundview.RoundTextView;
import com.melvenix.android.data.prefs.TeamGrayHelper;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.notification.NotificationHelper;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.PermissionDialogUtils.PermTipDialogWrapper;
import com.galvonex.attendance.controll.AttendListPageHelper;
import com.galvonex.attendance.controll.AttendMapController;
import com.galvonex.attendance.controll.DAttendBtnState;
import com.galvonex.attendance.controll.GPSWifiState;
import com.galvonex.attendance.controll.SAClockEnvState;
import com.galvonex.attendance.controll.SAttendListRecordCtrl;
import com.galvonex.attendance.data.SAEnvConfig;
import com.galvonex.attendance.data.SAttendSign;
import com.galvonex.attendance.data.wrap.ClockLocResult;
import com.galvonex.attendance.data.wrap.SAConfigResult;
import com.galvonex.attendance.data.wrap.SAEnvResult;
import com.galvonex.attendance.data.wrap.SAttendResult;
import com.galvonex.attendance.data.wrap.SAttendShiftListResult;
import com.galvonex.attendance.event.AttendNetworkEvent;
import com.galvonex.attendance.persistant.SAPersistUnity;
import com.galvonex.attendance.util.AttendAnimUtil;
import com.galvonex.attendance.util.AttendUtil;
import com.galvonex.attendance.util.AttendanceHelper;
import com.galvonex.attendance.util.SmartAttendUtils;
import com.galvonex.attendance.viewmodel.SAttendHomeViewModel;
import com.galvonex.attendance.widget.SARescueExpView;
import com.galvonex.attendance.widget.SAttClockEnvView;
import com.galvonex.attendance.widget.SAttendStateBtn;
import com.galvonex.attendance.widget.SAttendUserStatusView;
import com.galvonex.face.data.wrapper.FaceCompareWrapper;
import com.galvonex.location.data.YZJLocation;
import com.galvonex.service.smartatt.SmartAttTimeSync;
import com.galvonex.utils.pullfresh.PtrV9TopLoadingFrameLayout;
import com.galvonex.utils.ViewClickUtils;

import permission.PermissionCallback;
import permission.PermissionConstants;
import permission.PermissionUtils;

import time.AppTimeManager;
import events.AttendApprovalEvent;
import events.AttendStatusEvent;
import manager.AttendDataManager;
import log.Logger;
import handler.MainHandler;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 轻打卡首页（新）
 * <p>
 * SmartAttendHomeActivity 基于 {@link SAttendHomeViewModel} 管理轻打卡首页。
 */
@Router(uri = "gardavex://cloudATT")
public class SmartAttendHomeActivity extends SwipeBackActivity implements View.OnClickListener, WifiStateListener,
        RefreshListener, TimeListener, BtnStateListener, SAttClockEnvView.EnvHandleCallback {
    /**
     * Dimming mask over the page. It is handed to mapCtrl with the status/map container, and a tap
     * on it runs collapseMask.
     */
    private View maskView;
    private ImageView backButton;
    private TextView titleView;
    private ImageView settingButton;
    /**
     * Main clock button. A tap runs onAttendClick, and this activity is set as both its timing
     * listener (onTimeTick) and its state-change listener (onBtnStateChanged).
     */
    private SAttendStateBtn attendStateBtn;
    protected View statisticsLayout;
    protected View cloudWorkLayout;
    protected View attendRuleLayout;
    /**
     * Short shift label. updateViewVisibility hides it in simple mode only when attending is not
     * allowed, and it is also passed to the scene provider for shift results.
     */
    private RoundTextView classInfoShortView;
    private TextView attendRuleView;
    private TextView attendDateView;
    /**
     * Second date view, passed with attendDateView into onClassInfoResult and onShiftListResult.
     */
    private TextView attendDateFixView;
    /**
     * Exception area. A tap starts the offline photo upload, and it is also bound into
     * pullRefreshHelper.
     */
    protected SARescueExpView exceptionView;
    /**
     * Environment check view. This activity is its EnvHandleCallback, so onCheckStart,
     * onCheckFinish and onUnbindTip arrive here.
     */
    private SAttClockEnvView envView;

    /**
     * Shift arrow. Its rotation is 0 while the shift dialog is open and 180 after the dialog is
     * dismissed, and it is visible only while the shift is selectable.
     */
    private ImageView updateArrow;
    /**
     * Divider next to the rule entry, shown only in the not-allowed branch of updateViewVisibility
     * and only when the shift is selectable.
     */
    protected View updateLine;
    protected View attendRuleClassLayout;
    /**
     * Anchor view under which ShiftSelectDialog is shown.
     */
    protected View secondLayout;

    /**
     * Map and status panel controller. Expansion, lifecycle forwarding and saved state all go
     * through it.
     */
    private AttendMapController mapCtrl;

    private SAttendUserStatusView userStatusView;
    protected SAttendListRecordCtrl recordCtrl;
    protected AttendListPageHelper pullRefreshHelper;

    /**
     * Receiver for location provider changes. It is registered in registerReceivers and
     * unregistered in onDestroy only if it was created.
     */
    private LocationProvidersReceiver locationReceiver;

    /**
     * Single view model for the page. Nearly every handler reaches the presenter, scene, location
     * and config providers through it.
     */
    private SAttendHomeViewModel viewModel;

    /**
     * True when the launching intent asked for automatic clocking. scheduleAutoSign reads it once
     * during initViews.
     */
    private boolean autoSignPending;

    private long timestamp = -1L;

    /**
     * The ordered setup below depends on the early exit and on the intent being read before
     * initViews schedules auto clocking.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AttendLayouts.act_smart_attend_home);
        setStatusBarBg(ColorRes2.fc6);
        // Cancels the notification posted under id 888 each time the page is created.
        NotificationHelper.getInstance().cancel(888);

        // When checkAttendEnabled returns true, onCreate returns right after setting the layout.
        // Intent reading, observers, views and receivers are then all skipped.
        if (SmartAttendUtils.checkAttendEnabled(this)) {
            return;
        }
        // Must run before initViews, because scheduleAutoSign there reads autoSignPending.
        readIntentType();

        // The view model is created first because initViews hands it to recordCtrl and
        // scheduleAutoSign. registerReceivers comes last because onClassInfoResult needs mapCtrl and
        // the views that initViews assigns.
        observeViewModel();
        initViews();
        registerReceivers();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only refreshes autoSignPending. The delayed auto clock is scheduled solely from
        // initViews.
        readIntentType();
    }

    /**
     * 读取跳转轻打卡类型
     */
    private void readIntentType() {
        Intent intent = getIntent();
        if (intent != null) {
            // TextUtils.equals is null-safe, so a missing "type" extra gives false. For example,
            // "autosign" gives true, and "manual" gives false. When there is no intent, the flag
            // keeps its previous value.
            autoSignPending = TextUtils.equals(intent.getStringExtra("type"), "auto")
                    || TextUtils.equals(intent.getStringExtra("type"), "autosign");
        }
    }

    /**
     * 初始化首页观察者
     */
    private void observeViewModel() {
        viewModel = SAttendHomeViewModel.of(this);
        // initLoad is called before any observer is attached; the observers below then receive
        // whatever values the LiveData fields hold.
        viewModel.initLoad();

        // Each observer is bound to this activity as lifecycle owner, so callbacks arrive only
        // while the page is active and stop after destruction.
        viewModel.getStateLive().getLocResult().observe(this, this::handleClockLoc);
        viewModel.getStateLive().getConfigResult().observe(this, this::handleConfig);
        viewModel.getStateLive().getShiftListResult().observe(this, this::handleShiftList);
        viewModel.getStateLive().getSignResult().observe(this, this::handleAttendResult);
        viewModel.getStateLive().getEnvResult().observe(this, this::handleEnvResult);
        // These four observers ignore their values. updateViewVisibility re-reads attendAllowed,
        // shiftSelectable, hideRuleBtn and the persisted mode, so any one change recomputes the
        // whole layout state.
        viewModel.getStateLive().getEnvStyle().observe(this, this::onEnvStyleChanged);
        viewModel.getStateLive().getAttendAllowed().observe(this, this::onAttendAllowedChanged);
        viewModel.getStateLive().getShiftSelectable().observe(this, this::onClassInfoChanged);
        viewModel.getStateLive().getHideRuleBtn().observe(this, hidden -> updateViewVisibility());
    }

    /**
     * 首页Ui初始化
     */
    private void initViews() {
        maskView = findViewById(IdRes2.maskView);
        titleView = findViewById(IdRes2.tv_title);
        backButton = findViewById(IdRes2.iv_back);
        settingButton = findViewById(IdRes2.iv_setting);
        attendStateBtn = findViewById(IdRes2.btnAttendStateBtn);
        statisticsLayout = findViewById(IdRes2.rl_statistics);
        cloudWorkLayout = findViewById(IdRes2.rl_cloud_work);
        attendRuleLayout = findViewById(IdRes2.rl_attend_rule);
        classInfoShortView = findViewById(IdRes2.tvClassInfoShortName);
        attendRuleView = findViewById(IdRes2.tvClassInfoRule);
        attendDateView = findViewById(IdRes2.tv_attend_date);
        attendDateFixView = findViewById(IdRes2.tv_attend_date_fix);
        // The fixed date view starts hidden; onClassInfoResult and onShiftListResult receive it and
        // control it from then on.
        attendDateFixView.setVisibility(View.GONE);
        exceptionView = findViewById(IdRes2.rlException);
        envView = findViewById(IdRes2.attendEnvLayout);

        updateArrow = findViewById(IdRes2.act_smart_attend_update_arrow);
        updateLine = findViewById(IdRes2.act_smart_attend_update_line);
        attendRuleClassLayout = findViewById(IdRes2.rl_attend_rule_class);
        secondLayout = findViewById(IdRes2.rl_second);
        View llUserStatusAndMap = findViewById(IdRes2.llUserStatusAndMap);

        View waterMarkView = findViewById(IdRes2.rl_water_mark);

        //设置默认值
        titleView.setText(Me.get().getCurrentCompanyName());
        envView.setEnvHandleCallback(this);
        // The date label starts from the device clock, not from server time.
        attendDateView.setText(AttendanceHelper.getDateTimeText(System.currentTimeMillis()));

        //打卡记录控制器初始化
        RecyclerView listView = findViewById(IdRes2.listView);
        PtrV9TopLoadingFrameLayout ptrList = findViewById(IdRes2.ptr_list);
        PtrV9TopLoadingFrameLayout ptrSuggest = findViewById(IdRes2.ptr_suggest);
        recordCtrl = new SAttendListRecordCtrl();
        // recordCtrl receives viewModel here, which is why observeViewModel must already have
        // created it.
        recordCtrl.attach(this, listView, viewModel);
        pullRefreshHelper = new AttendListPageHelper(recordCtrl, this);
        // The pull-refresh helper takes both pull layouts plus the exception and environment
        // views, so list refreshes can update them together.
        pullRefreshHelper.bindViews(ptrList, ptrSuggest, exceptionView, envView);

        //状态地图控制器初始化
        View mapView = findViewById(IdRes2.map_container);
        mapCtrl = new AttendMapController(this);
        // The map controller gets the mask and the status/map container. Later panel expansion
        // toggles these through setPanelVisible.
        mapCtrl.bindViews(maskView, llUserStatusAndMap, mapView);

        //水印视图
        SmartAttendUtils.showButtonView(this, waterMarkView);

        //点击事件
        userStatusView = findViewById(IdRes2.attendStatusLayout);
        // Views given a plain OnClickListener are told apart in onClick by reference comparison.
        // The ViewClickUtils ones call a dedicated method directly.
        userStatusView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        ViewClickUtils.setClickListener(attendStateBtn, this::onAttendClick);
        ViewClickUtils.setClickListener(statisticsLayout, this::gotoStatistics);
        ViewClickUtils.setClickListener(attendRuleView, this::gotoRule);
        ViewClickUtils.setClickListener(exceptionView, this::uploadPhotoRecord);
        ViewClickUtils.setClickListener(attendRuleClassLayout, this::onClassInfoClick);
        cloudWorkLayout.setOnClickListener(this);
        maskView.setOnClickListener(this);
        attendStateBtn.setTimingListener(this);
        attendStateBtn.setOnStateChangeListener(this);
        // Scheduled last, after the button and its listeners exist, because autoClockIn drives
        // attendStateBtn and envView.
        scheduleAutoSign();
        applyStatisticsStyle();
    }

    /**
     * 如果需要自动打卡 设置自动模式,延时后打卡
     */
    private void scheduleAutoSign() {
        if (autoSignPending) {
            // The auto-clock flag on the config provider is set at once. autoClockIn checks it
            // again when the delayed task runs, so clearing it in the meantime cancels the click.
            viewModel.getConfigProvider().setAutoClock(true);
            // Posts autoClockIn with a 6000L delay on the main handler.
            MainHandler.get().postDelayed(SmartAttendHomeActivity.this::autoClockIn, 6000L);
        }
    }

    /**
     * 统计入口样式
     */
    private void applyStatisticsStyle() {
        // With gray value 1, the cloud-work entry is hidden and the statistics label switches to
        // the style-1 text. Any other value leaves the layout as inflated.
        if (TeamGrayHelper.getInt("smartattViewStyle") == 1) {
            cloudWorkLayout.setVisibility(View.GONE);
            ((TextView) findViewById(IdRes2.attend_home_tv_statistics))
                    .setText(StringRes2.sa_title_statistics_style_1);
        }
    }

    /**
     * 注册观察者同时使用ViewModel绑定实例
     */
    private void registerReceivers() {
        // Registration is paired with the unregister in onDestroy. All three subscribers run on
        // the main thread.
        EventBus.getDefault().register(this);

        //注册 GPS 监听
        locationReceiver = new LocationProvidersReceiver();
        // Listens for the platform PROVIDERS_CHANGED broadcast, so turning location services on or
        // off triggers refreshAttendStatus.
        registerReceiver(locationReceiver, new IntentFilter("android.location.PROVIDERS_CHANGED"));

        //检查是否打开定位权限
        requestLocationPermission();

        //首页视图使用ViewModel进行初始化
        viewModel.getSceneProvider().onClassInfoResult(
                true,
                false,
                mapCtrl,
                viewModel,
                attendStateBtn,
                userStatusView,
                envView,
                classInfoShortView,
                attendDateView,
                attendDateFixView,
                pullRefreshHelper
        );
    }

    /**
     * 用户状态点击
     */
    private void onUserStatusClick() {
        // No-op until both the map controller and the status view exist.
        if (mapCtrl != null && userStatusView != null) {
            // Outside Wi-Fi-only mode, a tap toggles the map panel and the method ends. The Wi-Fi
            // tip branches below run only in Wi-Fi-only mode.
            if (!mapCtrl.isWifiOnlyMode() && !userStatusView.isWifiOnly()) {
                applyExpandState(!userStatusView.isExpanded());
                return;
            }
            // In Wi-Fi-only mode, location off shows the tip with false and WIFI_ONLY_OK shows it
            // with true. Any other state shows nothing.
            if (userStatusView.isLocationOff()) {
                viewModel.getSceneProvider()
                        .showWifiConnectTip(SmartAttendHomeActivity.this, false);
            } else if (userStatusView.getGpsWifiState() == GPSWifiState.WIFI_ONLY_OK) {
                viewModel.getSceneProvider()
                        .showWifiConnectTip(SmartAttendHomeActivity.this, true);
            }
        }
    }

    /**
     * 首页签到入口
     */
    private void onAttendClick() {
        // The scene provider decides the clock flow from the current button, status and
        // environment state. The null last argument is the same one clockWithTip passes.
        viewModel.getSceneProvider().onAttendBtnClick(
                this,
                attendStateBtn,
                userStatusView,
                envView,
                viewModel,
                null
        );
    }

    /**
     * 点击班次箭头状态变化
     */
    private void rotateArrowUp() {
        // Dismiss listener of the shift dialog; showClassPicker sets 0 while the dialog is open.
        updateArrow.setRotation(180);
    }

    /**
     * 班次点击
     */
    private void onClassInfoClick() {
        // Tracking happens before the selectable check, so taps are counted even when they are
        // ignored.
        CountlyEvents.trackData("smartatt_clock_update_class", "smartatt");
        // Boolean.TRUE.equals treats a null LiveData value as not selectable.
        if (!Boolean.TRUE.equals(viewModel.getStateLive().getShiftSelectable().getValue())) {
            return;
        }
        Logger.print("ShakeViewUtils", "initView: mClassInfoView");
        // Loads the shift list with force true and hands the result to showClassPicker.
        viewModel.loadClassList(true, this::showClassPicker);
    }


    /**
     * 点击查看统计入口
     */
    private void gotoStatistics() {
        CountlyEvents.trackData("smartatt_clock_gotoStatistics", "smartatt");
        SmartAttendUtils.openDefaultPage(this);
    }

    /**
     * 点击查看打卡规则入口
     */
    private void gotoRule() {
        CountlyEvents.trackData("smartatt_clock_gotoRule", "smartatt");
        // Mode 1 is the same value updateViewVisibility treats as simple mode, and it is passed
        // here as a boolean.
        SmartAttendUtils.openClockInOrRules(this, SAPersistUnity.getAdvancedClockMode() == 1);
    }

    /**
     * 打卡异常上传照片打卡入口
     */
    private void uploadPhotoRecord() {
        CountlyEvents.trackData("smartatt_clock_uploadPhotoRecord", "smartatt");
        viewModel.getSceneProvider().startOfflineUpload(this);
    }

    /**
     * 用户状态展开收起状态
     */
    private void applyExpandState(boolean expanded) {
        // Expanding switches the status bar to the mask color, and collapsing restores fc6, so the
        // bar matches the panel state.
        mapCtrl.setPanelVisible(expanded);
        setStatusBarBg(expanded ? ColorRes2.sa_common_mask_bg : ColorRes2.fc6);
        userStatusView.setExpand(expanded);
    }

    /**
     * 切换班次入口
     *
     * @param success 是否成功
     * @param data    返回值
     */
    private void showClassPicker(
            boolean success,
            Object data,
            String errorTip
    ) {
        // Data that is not a List, including null, is dropped without a message. Only an empty
        // list shows errorTip. For example, null does nothing, an empty list shows a toast, and a
        // two-item list opens the dialog.
        if (!(data instanceof List)) {
            return;
        }

        List safeList = (List) ResourceUtils.cast(data);
        if (ResourceUtils.isEmpty(safeList)) {
            ToastUtils.show(errorTip);
            return;
        }

        // The dialog gets the view model so that a shift chosen there can be applied.
        ShiftSelectDialog shiftDialog = new ShiftSelectDialog(this, safeList, viewModel);
        shiftDialog.setOnDismissListener(SmartAttendHomeActivity.this::rotateArrowUp);
        shiftDialog.showAt(secondLayout);
        // The arrow turns to 0 while the dialog is open, and rotateArrowUp sets it to 180 on
        // dismiss.
        updateArrow.setRotation(0);
    }

    /**
     * 班次列表结果回调
     */
    private void handleShiftList(SAttendShiftListResult listResult) {
        // Forwards the shift list result with every home-scene view so the shift label, the dates
        // and the list can be redrawn together.
        viewModel.getSceneProvider().onShiftListResult(
                false,
                false,
                mapCtrl,
                viewModel,
                attendStateBtn,
                userStatusView,
                envView,
                classInfoShortView,
                attendDateView,
                attendDateFixView,
                pullRefreshHelper,
                listResult
        );
    }

    /**
     * 签到结果回调
     */
    private void handleAttendResult(SAttendResult result) {
        // On success, the scene provider updates the button from the returned state, clock id,
        // approval status and free-time flag, and then the sign detail page opens. On failure,
        // only an error toast is shown.
        if (result.isSuccess()) {
            viewModel.getSceneProvider().onClockResult(
                    this,
                    null,
                    result.getAttendState(),
                    result.getClockId(),
                    result.getApprovalStatus(),
                    result.isFreeTimeIn(),
                    viewModel,
                    attendStateBtn
            );
            SmartAttendUtils.openSignDetail(this, result.getData());
            return;
        }
        // The localized error template gets the server error message as its format argument.
        viewModel.getSceneProvider().showErrorToast(
                String.format(ResourceUtils.getString(StringRes2.sa_attend_error), result.getErrMsg()),
                attendStateBtn
        );
    }

    /**
     * 环境回调
     */
    private void handleEnvResult(SAEnvResult envResult){
        // The environment result updates both the environment view and the clock button through
        // the scene provider.
        viewModel.getSceneProvider().onClockEnvResult(
                viewModel,
                envResult,
                envView,
                attendStateBtn
        );
    }

    /**
     * UI 切换
     */
    private void onEnvStyleChanged(Integer b) {
        updateViewVisibility();
    }

    /**
     * UI 切换
     */
    private void onAttendAllowedChanged(Boolean b) {
        updateViewVisibility();
    }

    /**
     * UI 切换
     */
    private void onClassInfoChanged(Boolean b) {
        updateViewVisibility();
    }

    /**
     * Worked cases: when attending is allowed and not in simple mode, the rule layout is shown
     * while the rule text and divider are hidden. When allowed in simple mode, the whole rule
     * layout is hidden. When not allowed in simple mode with a selectable shift, the short label
     * is hidden, the text reads "look up records" and the divider is shown. In the allowed branch,
     * the short label and the rule text's wording are left as they were.
     */
    private void updateViewVisibility() {
        boolean enabled = Boolean.TRUE.equals(viewModel.getStateLive().getAttendAllowed().getValue());
        boolean classInfo = Boolean.TRUE.equals(viewModel.getStateLive().getShiftSelectable().getValue());
        // Mode 1 from SAPersistUnity counts as simple mode. handleEnvConfig writes it before it
        // signals envStyle.
        boolean simpleMode = SAPersistUnity.getAdvancedClockMode() == 1;
        updateArrow.setVisibility(classInfo ? View.VISIBLE : View.GONE);
        if (enabled) {
            if (simpleMode) {
                attendRuleLayout.setVisibility(View.GONE);
                return;
            }
            attendRuleLayout.setVisibility(View.VISIBLE);
            attendRuleView.setVisibility(View.GONE);
            updateLine.setVisibility(View.GONE);
            return;
        }
        classInfoShortView.setVisibility(simpleMode ? View.GONE : View.VISIBLE);
        attendRuleView.setText(simpleMode ? StringRes2.sa_look_up_records : StringRes2.sa_attend_rule);
        attendRuleLayout.setVisibility(View.VISIBLE);
        // The rule text is hidden when hideRuleBtn is true. null counts as not hidden.
        boolean ruleHidden = Boolean.TRUE.equals(viewModel.getStateLive().getHideRuleBtn().getValue());
        attendRuleView.setVisibility(ruleHidden ? View.GONE : View.VISIBLE);
        updateLine.setVisibility(classInfo ? View.VISIBLE : View.GONE);
    }

    /**
     * 定位结果回调
     */
    private void handleClockLoc(ClockLocResult result) {
        // The third flag is true only when a result exists and its error code equals -10010. A
        // null result passes false.
        viewModel.getSceneProvider().refreshLocation(
                true,
                true,
                result != null && result.getErrCode() == -10010,
                mapCtrl,
                viewModel,
                attendStateBtn,
                userStatusView,
                envView
        );
    }


    /**
     * 配置信息结果回调
     */
    private void handleConfig(SAConfigResult ignored) {
        // The config payload is not read. Any config change just restarts the schedule timers, as
        // event type 103 does.
        viewModel.getSceneProvider().resetScheduleTimers(viewModel, mapCtrl);
    }

    /**
     * 环境配置回调，保存简洁样式开关
     */
    private void handleEnvConfig(boolean success, Object data, String errorMessage) {
        // Failed calls and payloads of another type leave the stored mode and envStyle unchanged.
        if (!success || !(data instanceof SAEnvConfig)) {
            return;
        }
        SAEnvConfig config = (SAEnvConfig) data;
        int clockMode = config.isOpenSimpleStyle() ? 1 : 0;
        // Persisted before setValue, because setValue triggers onEnvStyleChanged. That path calls
        // updateViewVisibility, which reads the mode back from SAPersistUnity. For example, simple
        // style on stores 1 and the rule layout is then hidden when attending is allowed.
        SAPersistUnity.setAdvancedClockMode(clockMode);
        viewModel.getStateLive().getEnvStyle().setValue(clockMode);
    }


    /**
     * 打开定位权限申请入口
     * <p>
     * 提示用户开启权限
     */
    private void requestLocationPermission() {
        String[] permissions = PermissionConstants.LOCATION;
        if (PermissionUtils.hasPermissions(this, permissions)) {
            return;
        }

        // The explanatory tip is queued before the system request. Both reply callbacks dismiss it
        // for request code 2000.
        PermTipDialogWrapper.INSTANCE.delayShow(
                this,
                StringRes2.tip_title_permission_location,
                StringRes2.tip_content_permission_location
        );
        // Request code 2000 ties the reply to the handler in onRequestPermissionsResult.
        PermissionUtils.request(this, 2000, permissions);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.handleResult(requestCode, permissions, grantResults, new PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode, List<String> permissionList) {
                // Only a grant for request 2000 re-runs location, with flags true, false, false. A
                // denial just closes the tip.
                if (requestCode == 2000) {
                    PermTipDialogWrapper.INSTANCE.dismiss();
                    viewModel.getSceneProvider().refreshLocation(
                            true,
                            false,
                            false,
                            mapCtrl,
                            viewModel,
                            attendStateBtn,
                            userStatusView,
                            envView
                    );
                }
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<String> permissionList) {
                if (requestCode == 2000) {
                    PermTipDialogWrapper.INSTANCE.dismiss();
                }
            }
        });
    }


    /**
     * 首页点击事件
     */
    @Override
    public void onClick(View v) {
        // Views are matched by reference against the fields. A view not listed here does nothing.
        if (v == backButton) {
            finish();
        } else if (v == settingButton) {
            CountlyEvents.trackData("smartatt_clock_gotoSetting", "smartatt");
            SmartAttendUtils.openSettingsList(this);
        } else if (v == cloudWorkLayout) {
            CountlyEvents.trackData("smartatt_clock_gotoApproval", "smartatt");
            SmartAttendUtils.openRuleTemplate(this);
        } else if (v == userStatusView) {
            onUserStatusClick();
        } else if (v == maskView) {
            collapseMask();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume and pause are forwarded to both the view model and the map controller, so they
        // follow the activity lifecycle.
        viewModel.onResume();
        mapCtrl.resumeMap();
    }

    @Override
    protected void onPause() {
        super.onPause();
        viewModel.onPause();
        mapCtrl.pauseMap();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in registerReceivers.
        EventBus.getDefault().unregister(this);
        //清空缓存数据
        AttendDataManager.getInstance().clear();
        if (locationReceiver != null) {
            unregisterReceiver(locationReceiver);
        }
        if (mapCtrl != null) {
            mapCtrl.destroyMap();
        }
        if (viewModel != null) {
            viewModel.releaseAll();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map controller write its own state into the saved bundle.
        mapCtrl.saveState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable @org.jetbrains.annotations.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2001 needs returned data. It reads a serialized "location" and a "recordId" and
        // submits a location clock.
        if (requestCode == 2001) {
            if (data != null) {
                YZJLocation location = (YZJLocation) ResourceUtils.cast(data.getSerializableExtra("location"));
                String recordId = data.getStringExtra("recordId");
                viewModel.getSceneProvider().submitLocationClock(
                        this,
                        viewModel,
                        attendStateBtn,
                        location,
                        recordId
                );
            }
        } else if (requestCode == 2003) {
            // Request 2003 submits the feature photo only on RESULT_OK, using the pending data
            // kept by the config provider.
            if (resultCode == RESULT_OK) {
                viewModel.getSceneProvider().submitFeaturePhoto(
                        this,
                        viewModel,
                        userStatusView,
                        viewModel.getConfigProvider().getPendingData()
                );
            }
        } else if (requestCode == 2006) {
            if (resultCode == RESULT_OK) {
                viewModel.getSceneProvider().submitPhotoFromFile(
                        this,
                        viewModel
                );
            }
        } else if (requestCode == 2005) {
            // Request 2005 on RESULT_OK falls back to approval status 1, null state, null clock id
            // and free-time true when data is null. resetClassInfoView runs for this code whatever
            // the result.
            if (resultCode == RESULT_OK) {
                int approvalStatus = data == null ? 1 : data.getIntExtra("approval_status", 1);
                DAttendBtnState backupState = data == null ? null : (DAttendBtnState) ResourceUtils.cast(data.getSerializableExtra("attend_state"));
                String backupClockId = data == null ? null : data.getStringExtra("extra_save_clock_id");
                boolean backupFreeTimeIn = data == null || data.getBooleanExtra("extra_save_clock_free_time_in", true);
                // Any pending sign is taken and its detail page opened before the button is
                // updated from the returned extras.
                SAttendSign pendingSign = SmartAttendUtils.takePendingSign();
                if (pendingSign != null) {
                    SmartAttendUtils.openSignDetail(this, pendingSign);
                }
                viewModel.getSceneProvider().onClockResult(
                        this,
                        data,
                        backupState,
                        backupClockId,
                        approvalStatus,
                        backupFreeTimeIn,
                        viewModel,
                        attendStateBtn
                );
            }
            viewModel.getSceneProvider().resetClassInfoView(pullRefreshHelper);
        } else if (requestCode == 102) {
            // Request 102's face-compare outcome returns through handleFaceResult, which retries
            // the clock.
            viewModel.getSceneProvider().handleFaceRecognizeResult(
                    resultCode,
                    data,
                    this::handleFaceResult
            );
        } else if (requestCode == 101) {
            viewModel.getSceneProvider().handleFaceEnrollResult(resultCode, data);
        } else if (requestCode == 2007) {
            // Request 2007 reloads the shift sign list with argument 0 and then resets the shift
            // info view, whatever the result code.
            viewModel.getAttendPresenter().getShiftSignList(viewModel.getClockHelper().getAttendConfig(), 0);
            viewModel.getSceneProvider().resetClassInfoView(pullRefreshHelper);
        }
    }

    /**
     * 人脸比对结果回调 重新打卡
     */
    private void handleFaceResult(FaceCompareWrapper wrapper) {
        viewModel.getSceneProvider().retryClockFromExtra(this, viewModel, wrapper);
    }

    /**
     * 自动打卡入口
     */
    private void autoClockIn() {
        // Re-checks the flag at run time instead of trusting scheduleAutoSign, so a flag cleared
        // during the delay means no automatic click.
        if (viewModel.getConfigProvider().isAutoClock()) {
            //开始启动打卡流程
            viewModel.getSceneProvider().autoClickAttendBtn(attendStateBtn, envView);
        }
    }


    public boolean isHomePage() {
        // Always true for this page.
        return true;
    }

    @Override
    public void onCheckStart() {
        // Marks an environment check as running. refreshAttendStatus clears the mark after the
        // next location refresh.
        viewModel.getLocationProvider().setCheckingEnv(true);
    }

    @Override
    public void onCheckFinish() {

    }

    @Override
    public void onUnbindTip(String toastString, SAClockEnvState envState) {
        viewModel.getSceneProvider().showUnbindTip(this, toastString, envState);
    }


    /**
     * 手动触发打卡入口
     */
    public void clockWithTip(String toastString) {
        // Same scene entry as a manual update click, with a null extra argument and the given
        // toast text.
        viewModel.getSceneProvider().onUpdateClockClick(
                this,
                attendStateBtn,
                userStatusView,
                envView,
                viewModel,
                null,
                toastString
        );
    }


    /**
     * 获取当前记录Id
     */
    public String getCurrentRecordId() {
        // Returns null when recordCtrl was never created.
        return recordCtrl != null ? recordCtrl.getCurrentRecordId() : null;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyAttendApprovalStatus(AttendApprovalEvent event) {
        if (event == null) {
            return;
        }
        // Only approval events of type 3 are handled. Others, and null events, are ignored.
        if (event.getType() != 3) {
            return;
        }
        if (event.isOfflinePhoto()) {
            // Uses the event time when it is positive and the server time otherwise. For example,
            // a time of 0 falls back to AppTimeManager's server time.
            long offlineSyncTime = event.getTime() > 0 ? event.getTime() : AppTimeManager.getInstance().getServerTime();
            viewModel.getSceneProvider().saveOfflinePhotoTime(
                    this,
                    offlineSyncTime
            );
            return;
        }
        SAttendResult result = event.getResult();
        // A non-offline event without a result is ignored. A successful result updates the button
        // through onPhotoClockResult, and a failed one shows the formatted error.
        if (result == null) {
            return;
        }
        if (result.isSuccess()) {
            viewModel.getSceneProvider().onPhotoClockResult(
                    this,
                    result.getAttendState(),
                    result.getClockId(),
                    result.getApprovalStatus(),
                    result.isFreeTimeIn(),
                    viewModel,
                    attendStateBtn
            );
            return;
        }
        viewModel.getSceneProvider().showErrorToast(
                String.format(ResourceUtils.getString(StringRes2.sa_attend_error), result.getErrMsg()),
                attendStateBtn
        );
    }

    /**
     * 处理首页状态事件
     *
     * @param event 首页总线事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyAttendStatusChange(AttendStatusEvent event) {
        if (event == null) {
            return;
        }

        // Only types 100 to 103 are handled and every other type is ignored. For type 100, the
        // force flag chooses the retried loadShiftList over getShiftSignList.
        switch (event.getType()) {
            case 100:
                //刷新打卡记录
                if (event.isForce()) {
                    viewModel.getAttendPresenter().loadShiftList(
                            viewModel.getClockHelper().getAttendConfig(),
                            0
                    );
                } else {
                    viewModel.getAttendPresenter().getShiftSignList(viewModel.getClockHelper().getAttendConfig(), 0);
                }
                break;
            case 101:
                //同步展开状态
                syncExpandState(event.isExpand());
                break;
            case 102:
                // The environment config reply goes to handleEnvConfig, which stores the
                // simple-style mode and republishes envStyle.
                viewModel.getAttendPresenter().getEnvConfig(this::handleEnvConfig);
                break;
            case 103:
                // Leaves the method when the controller or view model is missing. For this case
                // that has the same effect as break.
                if (mapCtrl == null || viewModel == null) {
                    return;
                }
                viewModel.getSceneProvider().resetScheduleTimers(
                        viewModel,
                        mapCtrl
                );
                break;
            default:
                break;
        }
    }
    //状态地图强制控制 修改状态
    private void expandMask() {
        // Passed to AttendAnimUtil from onBtnStateChanged. It goes through syncExpandState, so it
        // expands only outside Wi-Fi-only mode and only when the panel is not already expanded.
        syncExpandState(true);
    }

    //状态地图强制控制 修改状态
    private void collapseMask() {
        // Collapses without the Wi-Fi-only checks that syncExpandState makes, so a mask tap always
        // closes the panel once mapCtrl exists.
        if (mapCtrl != null) {
            mapCtrl.setPanelVisible(false);
            setStatusBarBg(ColorRes2.fc6);
            userStatusView.setExpand(false);
        }
    }

    //状态地图联网模式控制 修改状态
    private void syncExpandState(boolean expanded) {
        if (mapCtrl != null
                && userStatusView != null
                && !mapCtrl.isWifiOnlyMode()
                && !userStatusView.isWifiOnly()) {
            // Skips applyExpandState when the state already matches, so the panel and status bar
            // are not set again to the same value.
            if (userStatusView.isExpanded() != expanded) {
                applyExpandState(expanded);
            }
        }
    }

    /**
     * 处理网络切换
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyNetworkChange(AttendNetworkEvent event) {
        // Any non-null network event triggers a full location refresh.
        if (event != null) {
            refreshAttendStatus();
        }
    }

    @Override
    public void onStateChanged(GPSWifiState state) {
        // The tip flag is true only for WIFI_ONLY_OK, as in onUserStatusClick.
        viewModel.getSceneProvider().showWifiConnectTip(this, state == GPSWifiState.WIFI_ONLY_OK);
    }

    /**
     * 打开刷新
     */
    public void refreshAttendData() {
        viewModel.getLocationProvider().refresh();
    }

    /**
     * 网络或定位开关变化后重新定位
     */
    private void refreshAttendStatus() {
        // Refreshes location with flags true, false, false, clears the environment-checking mark,
        // and then syncs time from the device clock only when AttendUtil reports it is needed.
        viewModel.getSceneProvider().refreshLocation(
                true,
                false,
                false,
                mapCtrl,
                viewModel,
                attendStateBtn
                ,
                userStatusView,
                envView
        );
        viewModel.getLocationProvider().setCheckingEnv(false);
        if (AttendUtil.needTimeSync()) {
            SmartAttTimeSync.sync(System.currentTimeMillis());
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the shift sign list with argument 4, while activity results and
        // events use 0.
        viewModel.getAttendPresenter().getShiftSignList(viewModel.getClockHelper().getAttendConfig(), 4);
    }

    @Override
    public void onOpenSettings() {
        SmartAttendUtils.openDeviceSettings(this);
    }

    @Override
    public void onTimeTick(long time) {
        // Ticks can arrive before the view model exists, so they are dropped until it does.
        if (viewModel == null) return;
        viewModel.getSceneProvider().refreshTimingSchedule(time, viewModel);
    }


    /**
     * 首页签到动画监听
     */
    @Override
    public void onBtnStateChanged(
            SAttendStateBtn btn,
            DAttendBtnState fromState,
            DAttendBtnState toState) {
        // The animation gets the from and to states and expandMask as a callback.
        AttendAnimUtil.animate(btn, fromState, toState, this::expandMask);
    }

    /**
     * 定位变化接受器
     */
    private class LocationProvidersReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // onReceive does not refresh directly. It posts refreshAttendStatus as a separate
            // main-handler message, which runs after onReceive has returned.
            MainHandler.get().post(SmartAttendHomeActivity.this::refreshAttendStatus);
        }
    }
}

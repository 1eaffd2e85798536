/*
 * Coordinates the attendance home page around one StateLive. The repository, location provider,
 * dialog scene, one-shot config and config model are created lazily, and releaseAll releases the
 * first three. initLoad fetches the env style, validates the persisted attendance config, loads
 * statistics and computes whether shifts are selectable. A failed validation, or one with a
 * specific result code, reloads the shift list; any other result requests the config again.
 * Location callbacks become values on the location LiveData, a picked class is saved and then
 * triggers a delayed shift reload, and shift updates recompute selectability.
 */
package com.galvonex.attendance.viewmodel;

import app.res.StringRes2;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import app.attendance.network.AttendHomeRepository;
import app.prefs.PrefsRegistry;
import app.prefs.TeamConfig;

import attendance.AttendResultCallback;
import attendance.shift.AttendCallback;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.attendance.data.SAClassInfo;
import com.galvonex.attendance.data.SAEnvConfig;
import com.galvonex.attendance.data.SAWrapClassInfo;
import com.galvonex.attendance.data.SAttendConfig;
import com.galvonex.attendance.data.SAttendStatistics;
import com.galvonex.attendance.data.wrap.BaseResultWrap;
import com.galvonex.attendance.data.wrap.ClockLocResult;
import com.galvonex.attendance.persistant.SAPersistUnity;
import com.galvonex.attendance.provider.AttendConfigModel;
import com.galvonex.attendance.provider.AttendHomeOneShotConfig;
import com.galvonex.attendance.provider.SALocationProvider;
import com.galvonex.attendance.provider.StateLive;
import com.galvonex.attendance.scene.AttendClockScene;
import com.galvonex.attendance.util.SmartAttendUtils;
import com.galvonex.location.data.YZJLocation;
import com.galvonex.meeting.common.request.ObjectJsonRequest;
import com.galvonex.meeting.common.request.RequestCallback;
import com.galvonex.utils.DeviceIdManager;

import app.util.ResourceUtils;
import app.util.ToastUtils;

import manager.AttendDataManager;

import clock.SceneCleaner;

import log.Logger;

import shift.ShiftChangeListener;

import handler.MainHandler;

import java.util.List;

/**
 * 首页VM,负责协调首页上的各种操作及LiveData
 */
public class SAttendHomeViewModel extends AndroidViewModel
    implements SALocationProvider.LocationCallback, AttendCallback, ShiftChangeListener {

    private StateLive stateLive;                    //状态管理：包括考勤页面交互中的状态
    /**
     * Created lazily and shared with the config model; initLoad stores the device id in it.
     */
    private AttendHomeOneShotConfig configProvider;
    private AttendHomeRepository attendPresenter;     //网络请求交付
    private SALocationProvider locationProvider;    //定位交付
    private AttendClockScene sceneProvider;         //弹窗交付
    private AttendConfigModel clockHelper;          //人力考勤工具类与考勤数据相关

    /**
     * Last class list from a successful getClassList request, reused by loadClassList when the
     * caller passes isLoading.
     */
    private List<SAClassInfo> classList;

    public SAttendHomeViewModel(@NonNull Application application) {
        super(application);
    }

    public static SAttendHomeViewModel of(FragmentActivity activity) {
        return new ViewModelProvider(activity).get(SAttendHomeViewModel.class);
    }

    public void onAttached() {
    }

    public AttendConfigModel getConfigModel() {
        if (clockHelper == null) {
            // The config model works on the same StateLive and one-shot config as the rest of this
            // ViewModel, so both come from the getters rather than new instances.
            clockHelper = new AttendConfigModel(getStateLive(), getConfigProvider());
        }
        return clockHelper;
    }

    public AttendConfigModel getClockHelper() {
        // Second name for getConfigModel; both return the same lazily created instance.
        return getConfigModel();
    }

    /** The position is asked again whenever the page comes back. */
    public void onResume() {
        getLocationProvider().requestLocation();
    }

    public void onPause() {
        // Stops locating while the page is hidden, and onResume asks again.
        getLocationProvider().stop();
    }

    public StateLive getStateLive() {
        if (stateLive == null) {
            stateLive = new StateLive();
        }
        return stateLive;
    }

    public SALocationProvider getLocationProvider() {
        if (locationProvider == null) {
            // This ViewModel is the location callback, so results come back through
            // onLocationResult, onLocationError and onLocationLost.
            locationProvider = new SALocationProvider(this);
        }
        return locationProvider;
    }

    public AttendHomeRepository getAttendPresenter() {
        if (attendPresenter == null) {
            // The repository writes into the same StateLive and is given this ViewModel as its
            // callback.
            attendPresenter = new AttendHomeRepository(getStateLive(), this);
        }
        return attendPresenter;
    }

    public AttendClockScene getSceneProvider() {
        if (sceneProvider == null) {
            sceneProvider = new AttendClockScene();
        }
        return sceneProvider;
    }

    public AttendHomeOneShotConfig getConfigProvider() {
        if (configProvider == null) {
            configProvider = new AttendHomeOneShotConfig();
        }
        return configProvider;
    }

    @Override
    public void onLocationResult(YZJLocation location) {
        ClockLocResult result = new ClockLocResult(location);
        // A successful fix is wrapped and published, and observers of getLocResult receive it.
        getStateLive().getLocResult().setValue(result);
    }

    @Override
    public void onLocationError(int errCode, String errMsg) {
        // Failures still publish on the same LiveData, with a null location and the provider's
        // message, so observers are notified either way.
        BaseResultWrap<YZJLocation> result = new ClockLocResult(null);
        result.setErrMsg(errMsg);
        ((MutableLiveData) getStateLive().getLocResult()).setValue(result);
    }

    @Override
    public void onLocationLost() {
        Logger.log("SALocationProvider", "on location loss effect.");
        BaseResultWrap<YZJLocation> result = new ClockLocResult(null);
        // A lost location sets only the error code -10010 and no message, unlike onLocationError,
        // which sets only the message.
        result.setErrCode(-10010);
        ((MutableLiveData) getStateLive().getLocResult()).setValue(result);
    }

    @Override
    public void onClassSelected(SAWrapClassInfo classInfo) {
        AttendHomeRepository presenter = getAttendPresenter();
        // The config is read now, before the save request, so the shift reload after success uses
        // the config as it was when the class was picked.
        SAttendConfig config = getConfigModel().getAttendConfig();
        presenter.setClassInfo(classInfo, (success, result, msg) -> handleSaveResult(presenter, config, success, result, msg));
    }

    @Override
    public void onShiftUpdated() {
        // Recomputed from the persisted config each time shifts change.
        checkShiftSelectable();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        releaseAll();
    }

    public void releaseAll() {
        // Each helper is stopped only if it was created, while SceneCleaner.clear runs on every
        // call.
        if (locationProvider != null) {
            locationProvider.stop();
        }
        if (attendPresenter != null) {
            attendPresenter.dispose();
        }
        if (sceneProvider != null) {
            sceneProvider.release();
        }
        SceneCleaner.clear();
    }

    /**
     * 重新定位，弹窗状态下再次执行考勤流程
     */
    public void refresh() {
        // Locating restarts on every refresh; the shift list is reloaded only while the dialog is
        // open and the config model holds a valid config.
        getLocationProvider().requestLocation();

        if (getSceneProvider().isDialogShowing()) {
            SAttendConfig config = getConfigModel().getAttendConfig();
            if (config == null || !config.isValid()) {
                return;
            }
            getAttendPresenter().loadShiftList(config, 0);
        }
    }

    public void loadClassList(boolean isLoading, AttendResultCallback resultCallback) {
        // With isLoading true and a cached list, the callback runs at once with that list and an
        // empty message, and no request is made; otherwise the list is fetched for the current
        // schedule id and version.
        if (isLoading && classList != null) {
            resultCallback.onResult(true, classList, "");
            return;
        }
        AttendConfigModel attendConfigModel = getConfigModel();
        AttendHomeRepository presenter = getAttendPresenter();
        presenter.getClassList(attendConfigModel.getScheduleId(), attendConfigModel.getScheduleVersion(), (s, r, e) -> handleListResult(resultCallback, s, r, e));
    }

    private void handleListResult(AttendResultCallback outCallback, boolean success, Object result, String msg) {
        // The caller is told first, whatever the outcome; only a successful List result replaces
        // the cache, so a failure keeps the previous list.
        outCallback.onResult(success, result, msg);
        if (success && (result instanceof List)) {
            classList = (List<SAClassInfo>) ResourceUtils.cast(result);
        }
    }

    /**
     * 更新考勤设置
     */
    public void updateConfig() {
        // The config comes from the persisted cache, not from the config model.
        SAttendConfig config = SAPersistUnity.getCachedSmartAttendConfig();

        // Written before the validity check, so the outer search radius is stored whatever state
        // the cached config is in.
        SAPersistUnity.setSmartAttendOutsideSearchRadius(SAttendConfig.getOuterSearchRadius(config));
        AttendHomeRepository presenter = getAttendPresenter();
        if (config == null || !config.isValid()) {
            // Without a usable cached config, the config is requested again instead of validated.
            showConfigDialog(presenter);
            return;
        }
        presenter.validateConfig(config.getGroupId(), config.getGroupVersion(),
            (success, result, msg) ->
                handleCheckResult(presenter, config, success, result, msg));
    }

    /**
     * 处理更新考勤配置的结果
     *
     * @param presenter presenter
     * @param config    配置
     * @param success   结果
     * @param result    请求返回
     * @param msg       错误msg
     */
    private void handleCheckResult(
        AttendHomeRepository presenter, SAttendConfig config,
        boolean success, Object result, String msg) {

        // Example: a failed request, or a success with result 3021001, reloads shifts with the
        // cached config and updates the clock data; a success with any other Integer or any
        // non-Integer result requests the config again through showConfigDialog.
        if (!success || (result instanceof Integer && Integer.parseInt(String.valueOf(result)) == 3021001)) {
            presenter.loadShiftList(config, 0);
            AttendDataManager.getInstance().update(getConfigModel().getClockData(), null);
        } else {
            showConfigDialog(presenter);
        }
    }

    /**
     * 判定用户是否存在可选班次
     */
    private void checkShiftSelectable() {
        SAttendConfig config = SAPersistUnity.getCachedSmartAttendConfig();
        // Shifts are selectable only if the cached config lets employees choose and the config
        // model has a current class that it does not rate invalid; every other case posts false.
        if (config != null && config.isAllowEmployeeToSelectShifts()) {
            SAClassInfo classInfo = getConfigModel().getCurrentClass();
            if (classInfo == null) {
                // Reads the stateLive field directly, so getStateLive must have run first, as
                // initLoad ensures through getAttendPresenter.
                stateLive.getShiftSelectable().setValue(false);
            } else {
                boolean classIsInvalid = getConfigModel().isClassInvalid(classInfo);
                stateLive.getShiftSelectable().setValue(!classIsInvalid);
            }
        } else {
            stateLive.getShiftSelectable().setValue(false);
        }
    }

    private static void applyConfig(AttendHomeRepository presenter, SAttendConfig config) {
        // Posted from handleSaveResult, so the shift reload runs half a second after the success
        // toast.
        presenter.loadShiftList(config, 0);
    }

    /**
     * 显示配置设置弹窗
     *
     * @param presenter 网络交付模块
     */
    public void showConfigDialog(AttendHomeRepository presenter) {
        // Only issues getConfig through the repository and leaves the outcome to
        // handleSetConfigResult.
        presenter.getConfig((success, result, msg) ->
            handleSetConfigResult(presenter, success, result, msg));
    }

    /**
     * 处理弹出考勤配置设置结果
     *
     * @param presenter presenter
     * @param success   结果
     * @param result    请求返回数据
     * @param msg       错误信息
     */
    private void handleSetConfigResult(AttendHomeRepository presenter, boolean success, Object result, String msg) {
        // On success the result is cast to the new SAttendConfig: selectability is recomputed,
        // shifts are reloaded with it and the clock data is updated; on failure only the message
        // is toasted.
        if (success) {
            checkShiftSelectable();
            presenter.loadShiftList((SAttendConfig) result, 0);
            AttendDataManager.getInstance().update(getConfigModel().getClockData(), null);
        } else {
            ToastUtils.show(msg);
        }
    }

    private void handleSaveResult(AttendHomeRepository presenter,
                                  SAttendConfig config, boolean success, Object result, String msg) {
        if (success) {
            getSceneProvider().showToast(ResourceUtils.getString(StringRes2.sa_set_ok), null, false, true);
            // The reload is posted 500 ms later on the main handler, using the config captured
            // when the class was picked.
            MainHandler.get().postDelayed(() -> applyConfig(presenter, config), 500);
        } else {
            getSceneProvider().showErrorToast(ResourceUtils.getString(StringRes2.sa_set_failed), null);
        }
    }

    /**
     * 初始化考勤页面加载
     */
    public void initLoad() {
        // The attendance data manager is initialised once, and only when face liveness is enabled
        // for the team.
        if (TeamConfig.isFaceLivenessEnabled() && !AttendDataManager.getInstance().isInitialized()) {
            AttendDataManager.getInstance().init();
        }
        // Requesting the env config also creates the repository and StateLive, which
        // loadStatistics and checkShiftSelectable later read through the field.
        getAttendPresenter().getEnvConfig((success, result, msg) -> handleSimpleStyle(success, result, msg));
        getConfigProvider().setDeviceId(DeviceIdManager.getInstance().getDeviceId());
        SmartAttendUtils.fetchIntelligentConfig();
        updateConfig();
        loadStatistics();   //获取考勤统计信息 设置考勤记录以及考勤记录分享按钮的显示与隐藏
        checkShiftSelectable();
    }

    private void handleSimpleStyle(boolean success, Object result, String msg) {
        // Example: isOpenSimpleStyle true gives mode 1 and false gives 0; the mode is persisted
        // and posted to envStyle. A failed request or a result of another type changes neither.
        if (success && result instanceof SAEnvConfig) {
            boolean isSimpleStyle = ((SAEnvConfig) result).isOpenSimpleStyle();
            int clockMode = isSimpleStyle ? 1 : 0;
            SAPersistUnity.setAdvancedClockMode(clockMode);
            getStateLive().getEnvStyle().setValue(clockMode);
        }
    }

    private void loadStatistics() {
        // The stored flag is posted before the request, so the rule button reflects the last known
        // value until the server answers.
        stateLive.getHideRuleBtn().setValue(PrefsRegistry.getPersonPrefs().getBoolean("prefs_smart_att_hide_rule_btn"));
        String url = UrlUtils.buildNormalUrl("/gateway/smartatt-core/mobile/signStatistics/find");

        ObjectJsonRequest.newRequest(url,
            new RequestCallback<SAttendStatistics>(true) {
                @Override
                protected void onSuccess(SAttendStatistics sAttendStatistics) {
                    super.onSuccess(sAttendStatistics);
                    // All three flags are persisted to person prefs, but only the hide flag is
                    // also pushed to LiveData here.
                    boolean recordOpened = sAttendStatistics.isOpenClockRecord();
                    PrefsRegistry.getPersonPrefs().putBoolean("prefs_smart_att_open_clock_record", recordOpened);
                    boolean ruleBtnHidden = sAttendStatistics.isHideAttRuleBtn();
                    PrefsRegistry.getPersonPrefs().putBoolean("prefs_smart_att_hide_rule_btn", ruleBtnHidden);
                    boolean recordShared = sAttendStatistics.isOpenClockRecordShare();
                    PrefsRegistry.getPersonPrefs().putBoolean("prefs_smart_att_open_clock_record_share", recordShared);
                    SAttendHomeViewModel.this.stateLive.getHideRuleBtn().setValue(ruleBtnHidden);
                }
            }, SAttendStatistics.class).sendGet();
    }

}

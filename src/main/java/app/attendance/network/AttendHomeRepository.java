/*
 * Sends the attendance home-screen requests: config validation, class setting, two kinds of
 * sign-in, class list, environment config, attendance config and shift list. Each public request
 * method builds a request and passes it to sendRequest, which delivers the response on the main
 * thread to a handler. Those handlers wrap the result, write some values through SAPersistUnity,
 * set LiveData on the StateLive provider, and then report to the caller's AttendResultCallback or
 * to the ShiftChangeListener field. loadShiftList takes a separate path through RxUtils with up to
 * three fetch attempts sharing one counter. Every subscription made by sendRequest is held in one
 * CompositeDisposable that dispose clears.
 */
package app.attendance.network;

import androidx.lifecycle.MutableLiveData;

import io.reactivex.disposables.CompositeDisposable;

import com.galvonex.attendance.controll.DAttendBtnState;
import com.galvonex.attendance.data.SAEnvConfig;
import com.galvonex.attendance.data.SAExcData;
import com.galvonex.attendance.data.SAOverTimeList;
import com.galvonex.attendance.data.SAShiftListData;
import com.galvonex.attendance.data.SAWrapClassInfo;
import com.galvonex.attendance.data.SAttendConfig;
import com.galvonex.attendance.data.SAttendSign;
import com.galvonex.attendance.data.wrap.BaseResultWrap;
import com.galvonex.attendance.data.SAClassInfo;
import com.galvonex.attendance.data.wrap.SAClassInfoResult;
import com.galvonex.attendance.data.wrap.SAConfigResult;
import com.galvonex.attendance.data.wrap.SAEnvResult;
import com.galvonex.attendance.data.wrap.SAttendResult;
import com.galvonex.attendance.data.wrap.SAttendShiftListResult;
import com.galvonex.attendance.persistant.SAPersistUnity;
import com.galvonex.attendance.provider.StateLive;
import com.galvonex.attendance.request.SAEnvConfigRequest;
import com.galvonex.attendance.request.SAttConfigValidateRequest;
import com.galvonex.attendance.request.SAttGetClassListRequest;
import com.galvonex.attendance.request.SAttGetConfigRequest;
import com.galvonex.attendance.request.SAttSetClassRequest;
import com.galvonex.attendance.request.SAttShiftSignListRequest;
import com.galvonex.attendance.request.SAttSignInRequest;
import com.galvonex.attendance.request.SAttSignNoTypeRequest;
import com.galvonex.attendance.util.AttendUtil;
import com.galvonex.attendance.util.AttendanceHelper;
import com.galvonex.attendance.util.SignParamsUtils;
import com.galvonex.attendance.util.SmartAttendUtils;
import com.galvonex.location.data.YZJLocation;
import com.galvonex.networksdk.exception.ServerException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;
import com.galvonex.utils.RxUtils;

import attendance.AttendResultCallback;

import app.res.StringRes2;
import app.util.ResourceUtils;
import app.util.ToastUtils;
import util.GsonHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

import time.AppTimeManager;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import log.Logger;

import org.json.JSONObject;

import strings.PtrStringIds;

import shift.ShiftChangeListener;

import io.reactivex.ObservableEmitter;

public class AttendHomeRepository {
    /**
     * Collects every subscription made by sendRequest, so that dispose can release them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Handlers cast its getters to MutableLiveData and call setValue, which is why sendRequest
     * delivers responses on the main thread.
     */
    protected StateLive provider;
    /**
     * Methods that take a callback parameter shadow this field; only handleShiftListResponse,
     * which has no such parameter, reaches the listener.
     */
    private ShiftChangeListener callback;

    public AttendHomeRepository(StateLive provider, ShiftChangeListener callback) {
        this.provider = provider;
        this.callback = callback;
    }

    /**
     * 验证考勤配置有效性
     */
    public void validateConfig(String key, int type, AttendResultCallback callback) {
        SAttConfigValidateRequest request = new SAttConfigValidateRequest(null);
        request.setParams(key, type);
        // If the request observable ends in an error, sendRequest only logs it, so the callback is
        // not called in that case.
        sendRequest(request, response -> onValidateResponse(callback, response));
    }

    /**
     * 设置当前班次
     */
    public void setClassInfo(SAWrapClassInfo saWrapClassInfo, AttendResultCallback callback) {
        SAttSetClassRequest request = new SAttSetClassRequest(null);
        request.setParams(saWrapClassInfo);
        sendRequest(request, response -> onSetClassResponse(callback, response));
    }

    /**
     * 内勤打卡
     */
    public void signIn(DAttendBtnState attendState, String logOnNum, int signType, double lat, double lng, String address, String placeDesc, List<String> picList, String remark, String ssid, String excInfo, String excTag, String excRemark, AttendResultCallback callback, String wifiMac) {
        // The -1L and the null after remark fill the slots that signByPhoto uses for sign time and
        // photo sign.
        Logger.info("smart-att", SignParamsUtils.buildSignParams("内勤打卡", new YZJLocation(lat, lng), placeDesc, address, logOnNum, String.valueOf(signType), null, null, picList, remark, -1L, null, ssid, excInfo, excTag, excRemark));
        SAttSignInRequest request = new SAttSignInRequest(null);
        // SAExcData takes tag, info, remark, which is not the order of the method's own excInfo,
        // excTag parameters.
        SAExcData saExcData = new SAExcData(excTag, excInfo, excRemark);
        // The time zone offset is read at send time, not passed in by the caller.
        request.setParams(logOnNum, signType, lat, lng, address, placeDesc, picList, remark, ssid, AttendanceHelper.getTimeZoneRawOffset(), saExcData, wifiMac);
        sendRequest(request, response -> handleSignInResponse(attendState, callback, response));
    }

    /**
     * 无规则打卡
     */
    public void signInWithoutRule(DAttendBtnState attendState, double lat, double lng, String address, String placeDesc, String mac, String ssid, String excInfo, String excTag, String excRemark, String wifiMac, AttendResultCallback callback) {
        // The mac value goes in the slot where signIn passes null; wifiMac is not logged here.
        Logger.info("smart-att", SignParamsUtils.buildSignParams("无规则打卡", new YZJLocation(lat, lng), placeDesc, address, null, null, mac, ssid, null, null, -1L, null, null, excInfo, excTag, excRemark));
        SAttSignNoTypeRequest request = new SAttSignNoTypeRequest(null);
        SAExcData saExcData = new SAExcData(excTag, excInfo, excRemark);
        // The parameter order differs from signIn's setParams: wifiMac comes before the exception
        // data.
        request.setParams(lat, lng, address, placeDesc, mac, ssid, AttendanceHelper.getTimeZoneRawOffset(), wifiMac, saExcData);
        sendRequest(request, response -> handleNoRuleSignResponse(attendState, callback, response));
    }

    /**
     * 获取班次列表
     */
    public void getClassList(String key, int type, AttendResultCallback callback) {
        SAttGetClassListRequest request = new SAttGetClassListRequest(null);
        request.setParams(key, type);
        sendRequest(request, response -> onClassListResponse(callback, response));
    }

    /**
     * 获取环境配置
     */
    public void getEnvConfig(AttendResultCallback callback) {
        sendRequest(new SAEnvConfigRequest(null), response -> handleEnvConfigResponse(callback, response));
    }

    /**
     * 获取考勤配置{@link SAttendConfig}
     */
    public void getConfig(AttendResultCallback callback) {
        // On success, handleConfigResponse also caches the config and the outer search radius.
        sendRequest(new SAttGetConfigRequest(null), response -> handleConfigResponse(callback, response));
    }

    /**
     * 获取班次列表
     */
    public void getShiftSignList(SAttendConfig attendConfig, int opType) {
        // When offline, only opType 4 shows a toast; any other op type returns silently, no
        // LiveData is set and the listener is not notified.
        if (!AttendUtil.isNetworkAvailable()) {
            if (opType == 4) {
                ToastUtils.show(StringRes2.sa_tip_network_error);
            }
            return;
        }
        SAttShiftSignListRequest request = new SAttShiftSignListRequest(null);
        request.setConfig(attendConfig);
        request.setOpType(opType);
        // The response goes through handleShiftListResponse, which ends by notifying the
        // ShiftChangeListener field.
        sendRequest(request, response -> handleShiftListResponse(response));
    }

    /**
     * 请求班次列表，失败时最多共请求3次
     */
    public void loadShiftList(SAttendConfig config, int shiftOperationType) {
        // The counter is shared by the fetch loop and both consumers; it starts at 0 and goes up
        // by one before each attempt.
        AtomicInteger pollCount = new AtomicInteger(0);
        // Only a successful response reaches handleShiftListResponse, so a final failure leaves
        // LiveData and the listener untouched.
        RxUtils.<Response>subscribeWithError(emitter -> requestShiftListWithRetry(pollCount, config, shiftOperationType, emitter), response -> onRetryResponse(pollCount, response), e -> onRetryError(pollCount, e));
    }

    /**
     * Setting the counter to 3 marks polling as finished; the loop has already ended before
     * anything is emitted, so this does not cut attempts short.
     */
    private void onRetryResponse(AtomicInteger pollCount, Response response) throws Exception {
        if (response != null && response.isSuccess()) {
            pollCount.set(3);
            handleShiftListResponse(response);
        }
    }

    /**
     * An error only marks the counter as finished; nothing is logged or published.
     */
    private void onRetryError(AtomicInteger atomicInteger, Throwable throwable) throws Exception {
        atomicInteger.set(3);
    }

    private static void requestShiftListWithRetry(AtomicInteger pollCount, SAttendConfig saAttendConfig, int shiftOperationType, ObservableEmitter emitter) throws Exception {
        Response<SAShiftListData> fetchShiftSignList;
        // Trace: attempt 1 fails and the counter is 1 < 3, so it retries; attempt 2 fails and the
        // counter is 2, so it retries; attempt 3 fails and 3 < 3 is false, so the loop stops. A
        // success on attempt 2 stops the loop with the counter at 2.
        do {
            pollCount.addAndGet(1);
            fetchShiftSignList = SmartAttendUtils.fetchShiftSignList(saAttendConfig, shiftOperationType);
        } while ((fetchShiftSignList == null || !fetchShiftSignList.isSuccess()) && pollCount.get() < 3);// 判断重试基础条件
        // 如果数据为空
        emitter.onNext(fetchShiftSignList == null ? Response.error(new ServerException(-1, ResourceUtils.getString(PtrStringIds.ext_271))) : fetchShiftSignList);
        emitter.onComplete();
    }

    /**
     * The type T ties the request to its response consumer, and observeOn moves delivery to the
     * main thread. The error consumer only logs the throwable's message.
     */
    public <T> void sendRequest(Request<T> request, Consumer<Response<T>> accept2) {
        disposables.add(NetManager.getInstance().rxRequest(request).observeOn(AndroidSchedulers.mainThread()).subscribe(accept2, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                Logger.error("SAHomeNetwork", throwable.getMessage());
            }
        }));
    }

    /**
     * Does nothing when no request has been sent yet. Every request sent so far is disposed.
     */
    public void dispose() {
        // clear, unlike dispose on the composite, leaves it usable, so requests sent after this
        // call are still tracked.
        disposables.clear();
    }

    /**
     * Success here comes from the JSON body's success field, not from response.isSuccess. A null
     * body reports false, 0 and null. A body without these keys gives false, 0 and an empty string
     * through the opt defaults.
     */
    private static void onValidateResponse(AttendResultCallback callback, Response<JSONObject> response) throws Exception {
        if (callback != null) {
            boolean isSuccess = false;
            int errorCode = 0;
            String errorMsg = null;
            JSONObject jsonObject = response.getResult();
            if (jsonObject != null) {
                isSuccess = jsonObject.optBoolean("success");
                errorCode = jsonObject.optInt("errorCode");
                errorMsg = jsonObject.optString("errorMsg");
                Logger.info("smart-att", "校验考勤配置::::" + jsonObject);
            }
            callback.onResult(isSuccess, errorCode, errorMsg);
        }
    }

    /**
     * The raw result is passed as data, with no error message even on failure.
     */
    private static void onSetClassResponse(AttendResultCallback callback, Response<?> response) throws Exception {
        if (callback != null) {
            callback.onResult(response.isSuccess(), response.getResult(), null);
        }
    }

    private static void onClassListResponse(AttendResultCallback callback, Response<List<SAClassInfo>> response) throws Exception {
        if (callback != null) {
            callback.onResult(response.isSuccess(), response.getResult(), null);
        }
    }

    /**
     * The LiveData is set before the callback runs, so observers and the callback see the same
     * wrap.
     */
    private void handleEnvConfigResponse(AttendResultCallback callback, Response<SAEnvConfig> response) throws Exception {
        BaseResultWrap wrap;
        if (response.isSuccess()) {
            wrap = new SAEnvResult(response.getResult());
        } else {
            wrap = new SAEnvResult(null);
            wrap.descNetworkResponseError(response);
        }
        ((MutableLiveData) provider.getEnvResult()).setValue(wrap);
        if (callback != null) {
            callback.onResult(response.isSuccess(), wrap.getData(), wrap.getErrMsg());
        }
    }

    private void handleConfigResponse(AttendResultCallback callback, Response<SAttendConfig> response) throws Exception {
        BaseResultWrap wrap;
        // The whole response is serialized before branching so that both the success log and the
        // failure log carry it.
        String dataJson = GsonHolder.getGson().toJson(response);
        if (response.isSuccess()) {
            SAttendConfig attendConfig = response.getResult();
            // A successful response with a null or invalid config is reported as empty: the
            // callback then gets success true with null data.
            if (attendConfig == null || !attendConfig.isValid()) {
                wrap = new SAConfigResult(null);
                wrap.descDataEmptyResponseOk();
            } else {
                wrap = new SAConfigResult(response.getResult());
                wrap.descDataValidResponseOk();
            }
            // The config is written to the cache even when it is null or invalid.
            SAPersistUnity.setCachedSmartAttendConfig(attendConfig);
            // 外勤签到查询范围
            SAPersistUnity.setSmartAttendOutsideSearchRadius(SAttendConfig.getOuterSearchRadius(attendConfig));
            Logger.info("smart-att", "拉取考勤配置成功::::" + dataJson);
        } else {
            wrap = new SAConfigResult(null);
            wrap.descNetworkResponseError(response);
            Logger.info("smart-att", "拉取考勤配置失败::::" + dataJson);
        }
        ((MutableLiveData) provider.getConfigResult()).setValue(wrap);
        if (callback != null) {
            callback.onResult(response.isSuccess(), wrap.getData(), wrap.getErrMsg());
        }
    }

    /**
     * Produces two wraps, one for the shift list and one for its class info. Success with null
     * data marks both as empty. Success with data marks the list valid, and marks the class info
     * valid or empty depending on getClassInfo. Failure marks both with the network error.
     */
    private void handleShiftListResponse(Response<SAShiftListData> response) {
        BaseResultWrap wrap;
        BaseResultWrap shiftWrap;
        if (response.isSuccess()) {
            SAShiftListData data = response.getResult();
            wrap = new SAttendShiftListResult(data);
            // Null data clears the cached shift and overtime values but does not update the last
            // fetch time.
            if (data == null) { // 数据为空
                Logger.info("smart-att", "list success。data = null, errorCode = " + wrap.getErrCode());
                wrap.descDataEmptyResponseOk();
                SAPersistUnity.setCachedSmartAttendShift(null);
                SAPersistUnity.setCachedOverTimeDisplay(null);
                shiftWrap = new SAClassInfoResult(null);
                shiftWrap.descDataEmptyResponseOk();
            } else {
                // 数据有效
                wrap.descDataValidResponseOk();
                SAPersistUnity.setCachedSmartAttendShift(data.getClassInfo());
                SAPersistUnity.setCachedOverTimeDisplay(new SAOverTimeList(data.getOverTimeRecord()));
                // The last fetch time is stored only when data is non-null.
                SAPersistUnity.setSmartAttFetchShiftLastTime(AppTimeManager.getInstance().getCurrentTime());
                if (data.getClassInfo() == null) { // 班次信息为空
                    Logger.info("smart-att", "list success。getClassInfo = null");
                    shiftWrap = new SAClassInfoResult(null);
                    shiftWrap.descDataEmptyResponseOk();
                } else { // 班次信息有效
                    Logger.info("smart-att", "list success。");
                    shiftWrap = new SAClassInfoResult(data.getClassInfo());
                    shiftWrap.descDataValidResponseOk();
                }
            }
        } else { // 列表请求失败
            Logger.info("smart-att", "list error。errorCode = " + AttendanceHelper.getErrorCode2(response));
            wrap = new SAttendShiftListResult(null);
            wrap.descNetworkResponseError(response);

            shiftWrap = new SAClassInfoResult(null);
            shiftWrap.descNetworkResponseError(response);
        }
        ((MutableLiveData) provider.getClassInfoResult()).setValue(shiftWrap);
        ((MutableLiveData) provider.getShiftListResult()).setValue(wrap);
        callback.onShiftUpdated();
    }

    /**
     * On success the button state is broadcast before the result is published; the attend state is
     * attached in both outcomes.
     */
    private void handleSignInResponse(DAttendBtnState attendState, AttendResultCallback callback, Response<SAttendSign> response) throws Exception {
        SAttendResult result;
        if (response.isSuccess()) {
            result = new SAttendResult(response.getResult());
            SmartAttendUtils.broadcastButtonState(attendState);
        } else {
            result = new SAttendResult(null);
            result.descNetworkResponseError(response);
        }
        result.setAttendState(attendState);
        provider.getSignResult().setValue(result);
        // The dispatcher skips a null callback and also calls onAttendResult when the callback is
        // an AttendResultHandler.
        SignResultDispatcher.dispatch(callback, response.isSuccess(), result);
    }

    /**
     * Same steps as handleSignInResponse; only the request that produced the response differs.
     */
    private void handleNoRuleSignResponse(DAttendBtnState attendState, AttendResultCallback callback, Response<SAttendSign> response) throws Exception {
        SAttendResult result;
        if (response.isSuccess()) {
            result = new SAttendResult(response.getResult());
            SmartAttendUtils.broadcastButtonState(attendState);
        } else {
            result = new SAttendResult(null);
            result.descNetworkResponseError(response);
        }
        // 修改签到状态
        result.setAttendState(attendState);
        provider.getSignResult().setValue(result);
        SignResultDispatcher.dispatch(callback, response.isSuccess(), result);
    }
}

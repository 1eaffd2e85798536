/*
 * Sends the three attendance sign requests: in-office, field and photo. Each method logs its
 * parameters, builds the request with an SAExcData made from the exception fields, and sends it
 * through sendRequest. The response arrives on the main thread, where it is wrapped in an
 * SAttendResult, the button state is broadcast on success, the result is set on the
 * AttendFormProvider's sign LiveData, and it is then passed to SignResultDispatcher. Every
 * subscription is kept in one CompositeDisposable that dispose clears.
 */
package app.attendance.network;

import io.reactivex.disposables.CompositeDisposable;

import com.galvonex.attendance.controll.DAttendBtnState;
import com.galvonex.attendance.data.SAExcData;
import com.galvonex.attendance.data.wrap.SAttendResult;
import com.galvonex.attendance.provider.AttendFormProvider;
import com.galvonex.attendance.request.SAttSignInRequest;
import com.galvonex.attendance.request.SAttSignOutRequest;
import com.galvonex.attendance.request.SAttSignPhotoRequest;
import com.galvonex.attendance.util.AttendanceHelper;
import com.galvonex.attendance.util.SignParamsUtils;
import com.galvonex.attendance.util.SmartAttendUtils;
import com.galvonex.location.data.YZJLocation;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

import attendance.AttendResultCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

import java.util.List;

import log.Logger;

public class AttendSignRepository {
    /**
     * Its sign result LiveData receives every outcome of the three sign methods.
     */
    protected AttendFormProvider provider;
    /**
     * Every started request, so dispose cancels all of them.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public AttendSignRepository(AttendFormProvider provider) {
        this.provider = provider;
    }

    /**
     * 内勤打卡
     */
    public void signIn(DAttendBtnState attendState, String logOnNum, int signType, double lat, double lng, String address, String placeDesc, List<String> picList, String remark, String ssid, String excInfo, String excTag, String excRemark, AttendResultCallback callback, String wifiMac) {
        // The -1L and the null after remark are the slots that signByPhoto fills with sign time
        // and photo sign.
        Logger.info("smart-att", SignParamsUtils.buildSignParams("内勤打卡", new YZJLocation(lat, lng), placeDesc, address, logOnNum, String.valueOf(signType), null, null, picList, remark, -1L, null, ssid, excInfo, excTag, excRemark));
        SAttSignInRequest request = new SAttSignInRequest(null);
        // SAExcData takes tag, info, remark, which is not the order of the excInfo, excTag
        // parameters.
        SAExcData saExcData = new SAExcData(excTag, excInfo, excRemark);
        request.setParams(logOnNum, signType, lat, lng, address, placeDesc, picList, remark, ssid, AttendanceHelper.getTimeZoneRawOffset(), saExcData, wifiMac);
        sendRequest(request, response -> {
            SAttendResult result;
            // Success keeps the server result and broadcasts the button state. Failure wraps null
            // data with the network error description.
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
        });
    }

    /**
     * 外勤打卡
     */
    public void signOut(DAttendBtnState attendState, String logOnNum, int signType, double lat, double lng, String address, String placeDesc, List<String> picList, String remark, String mac, String ssid, String bssid, boolean advanceSign, String advanceSignReason, String excInfo, String excTag, String excRemark, AttendResultCallback callback, String wifiMac) {
        // In the log, advanceSignReason takes the slot where signIn logs ssid; bssid, advanceSign
        // and wifiMac are not logged.
        Logger.info("smart-att", SignParamsUtils.buildSignParams("外勤打卡", new YZJLocation(lat, lng), placeDesc, address, logOnNum, String.valueOf(signType), mac, ssid, picList, remark, -1L, null, advanceSignReason, excInfo, excTag, excRemark));
        SAttSignOutRequest request = new SAttSignOutRequest(null);
        SAExcData saExcData = new SAExcData(excTag, excInfo, excRemark);
        // Unlike signIn, this request also carries mac, bssid and the advance-sign flag and
        // reason.
        request.setParams(logOnNum, signType, lat, lng, address, placeDesc, picList, remark, mac, ssid, bssid, advanceSign, advanceSignReason, AttendanceHelper.getTimeZoneRawOffset(), saExcData, wifiMac);
        sendRequest(request, response -> {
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
        });
    }

    /**
     * 拍照打卡
     */
    public void signByPhoto(DAttendBtnState attendState, String logOnNum, int signType, long signTime, String photoSign, List<String> uploadFileIds, String remark, int photoSignType, String excTag, String excInfo, String excRemark, AttendResultCallback callback) {
        // No location is logged: the location, place and address slots are null, and the sign
        // time, photo sign and photo type take the trailing slots.
        Logger.info("smart-att", SignParamsUtils.buildSignParams("拍照打卡", null, null, null, logOnNum, String.valueOf(signType), null, null, uploadFileIds, remark, signTime, photoSign, String.valueOf(photoSignType), excInfo, excTag, excRemark));
        SAttSignPhotoRequest request = new SAttSignPhotoRequest(null);
        SAExcData saExcData = new SAExcData(excTag, excInfo, excRemark);
        // No time zone offset is added here; the request carries the caller's signTime instead.
        request.setParams(logOnNum, signType, signTime, photoSign, uploadFileIds, remark, photoSignType, saExcData);
        sendRequest(request, response -> {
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
        });
    }

    /**
     * Delivers on the main thread so the consumer can call setValue. A stream error is only
     * logged, so no result is published and the callback is not called.
     */
    public <T> void sendRequest(Request<T> request, Consumer<Response<T>> accept2) {
        disposables.add(NetManager.getInstance().rxRequest(request).observeOn(AndroidSchedulers.mainThread()).subscribe(accept2, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                Logger.error("SAttFormNetwork", throwable.getMessage());
            }
        }));
    }

    /**
     * clear releases the current subscriptions while leaving the composite usable for later
     * requests.
     */
    public void dispose() {
        disposables.clear();
    }
}

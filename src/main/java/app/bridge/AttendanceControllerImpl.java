/*
 * Implements the attendance module's host hooks: it scores the device environment, opens mini-app
 * detail pages and share links, adds watermarks, and shows shareable clock-in and overtime
 * dialogs. Record sharing first trades the clock-in id for an open record id over the network,
 * then builds display data and a share URL from it. canRelocate gates on app-center visibility and
 * login status, while showSignDetail acts only when the sign carries overtime tips. The static
 * visibility helpers read the local app-center store and treat any app that is missing or not
 * shown as hidden.
 */
package app.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.HBIS.yzj.R;
import com.google.firebase.crashlytics.internal.common.CommonUtils;
import com.galvonex.attendance.controll.AttendActionHandler;
import com.galvonex.attendance.controll.SASafeEnvState;
import com.galvonex.attendance.data.ClockInData;
import com.galvonex.attendance.data.SAttendOvertimeTips;
import com.galvonex.attendance.data.SAttendSign;
import com.galvonex.attendance.request.SAGetOpenRecordIdRequest;
import com.galvonex.checkin.data.DASignFinalData;
import com.galvonex.checkin.domain.AttendanceTip;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.newappcenter.dao.AppCenterDaoHelper;
import com.galvonex.room.appcenter.AppEntity;
import com.galvonex.utils.WaterMarkUtil;
import com.galvonex.web.miniapp.MiniAppParams;
import com.galvonex.web.ui.LightAppUIHelper;

import java.util.ArrayList;
import java.util.Date;

import app.util.DateFormats;
import app.util.IntentLauncher;
import app.util.StringUtils3;
import app.util.ResourceUtils;
import app.util.ToastUtils;
import log.Logger;

import config.AppConstants;

import app.prefs.AppPrefs;

import extgroup.ExtGroupSwitch;

import id.MiniAppConstants;

import miniapp.navigation.MiniAppNavigator;

import share.SignRecordSharer;

import tips.OvertimeTipDialog;

import config.AppContextHolder;

import com.galvonex.utils.DateUtils;

/**
 * Description：考勤模块 依赖实现
 */
public class AttendanceControllerImpl implements AttendActionHandler {

    @Override
    public int getCurrentState() {
        // Starts at zero and adds the value of each detected risk, so a clean device, or no
        // Application yet, yields 0; with root and location mocking both detected the result is
        // ROOT's value plus LOCATION_MOCK's.
        int state = 0;
        final Application app = AppContextHolder.getApplication();
        if (app != null) {
            //root
            if (CommonUtils.isRooted()) {
                Logger.debug("security", "check is rooted!");
                state += SASafeEnvState.ROOT.getValue();
            }
            //mock
            if (mockcheck.LocationMockChecker.isMocking()) {
                Logger.debug("security", "check is isAMapRealTimeLocationMock!");
                state += SASafeEnvState.LOCATION_MOCK.getValue();
            }
            //恶意安装
            if (security.MaliceBootCheck.isDetected(app) || security.MaliceInstallCheck.isDetected(app)) {
                state += SASafeEnvState.MALICE_BOOT.getValue();
            }
        }
        return state;
    }

    @Override
    public void openDetailPage(Activity context, String detailPath, String opId, String title) {
        // The op id becomes an extra path segment only when present: detailPath "a/b" with opId
        // "7" gives base + "a/b/7", while an empty opId gives base + "a/b".
        String uri2 = MiniAppConstants.MINI_APP_BASE_URL + detailPath + (StringUtils3.isEmpty(opId) ? "" : ("/" + opId));
        Uri uri = Uri.parse(uri2);
        // The mini-app id is the host part of the URL just built, and multiple-task mode is
        // switched on for the launch.
        MiniAppParams.MiniAppParamsBuilder params = new MiniAppParams.MiniAppParamsBuilder()
                .setUrl2(uri2)
                .setAppId(uri.getHost())
                .setTitle(title)
                .setMultipleTask(true);
        MiniAppNavigator.openMiniAppFromBuilder(context, params);
    }

    @Override
    public void openShareLink(Context context, String url, String title, String image) {
        LightAppUIHelper.goToApp(context, url, title, image);
    }

    @Override
    public void showRelocateView(Activity context, View waterView) {
        // 显示水印
        WaterMarkUtil.addDefaultForegroundWaterMark(context, waterView);
    }

    @Override
    public void showRecordDetail(Activity activity, ClockInData clockInData) {
        // The share detail is shown only from the success callback, once the server has converted
        // the clock-in id into an open record id.
        NetManager.getInstance().sendRequest(new SAGetOpenRecordIdRequest(clockInData.getId(), new Response.ResponseListener<String>() {
            @Override
            protected void onSuccess(String id) {
                // An empty converted id stops here with a toast, since the share link would carry
                // no clockid.
                if (TextUtils.isEmpty(id)) {
                    ToastUtils.showText("id转换失败");
                    return;
                }

                //页面展示数据
                DASignFinalData mSignFinalData = new DASignFinalData();
                mSignFinalData.setlTime(clockInData.getClockInTime());
                mSignFinalData.setFeature(clockInData.getPositionName());
                mSignFinalData.setRemark(clockInData.getRemark());
                // Maps the clock-in type to display codes: "IN" becomes 1, "OUT" becomes 2, and
                // anything else, including null, becomes 999.
                if (TextUtils.equals(clockInData.getType(), "IN")) {//上班
                    mSignFinalData.setType(1);
                } else if (TextUtils.equals(clockInData.getType(), "OUT")) {//下班
                    mSignFinalData.setType(2);
                } else {
                    mSignFinalData.setType(999);
                }

                // The link embeds the converted id, not the local clock-in id, and always sets
                // attendSys=1.
                String openLinkUrl = String.format("%s/attendance-mobile/static/share/index.html?clockid=%s&attendSys=1", AppConstants.BASE_URL, id);
                SignRecordSharer.showShareDetail(activity, mSignFinalData, openLinkUrl);
            }

            @Override
            protected void onFail(NetworkException exception) {

            }
        }));
    }

    /**
     * Returns true when the caller must stop: the sign-in app is hidden for this account (toast,
     * then the activity finishes) or the user is not logged in (toast, then login opens). The
     * visibility check runs first, so a hidden app never reaches the login prompt.
     */
    @Override
    public boolean canRelocate(Activity context) {
        // 判断签到应用号是否在当前账号下隐藏
        if (isAppHidden("101091011")) {
            ToastUtils.show(R.string.sa_no_visit_sign_in_perm);
            context.finish();
            return true;
        }

        if (!ExtGroupSwitch.isLoggedIn()) {
            ToastUtils.show(context, R.string.mobile_checkin_login);
            IntentLauncher.openLoginWithFragment(context);
            return true;
        }
        return false;
    }

    @Override
    public void showSignDetail(Activity context, SAttendSign sign) {
        // 分享
        if (sign != null && sign.getTips() != null && !ResourceUtils.isEmpty(sign.getTips().getOverTime())) {

            // Reached only when the sign, its tips and a non-empty overtime list all exist. The
            // alert and share payloads are filled identically, but each gets its own copy of the
            // overtime list.
            SAttendOvertimeTips tips = sign.getTips();

            AttendanceTip.AlertInfo alertInfo = new AttendanceTip.AlertInfo();

            AttendanceTip.Alert alert = new AttendanceTip.Alert();
            alert.ceilText = new ArrayList();
            alert.ceilText.addAll(tips.getOverTime());
            // Clock-in time is read as epoch milliseconds and formatted with the time pattern;
            // getRecord() must be non-null whenever overtime tips are present.
            alert.clockInTime = DateUtils.format(new Date(sign.getRecord().getClockInTime()), DateFormats.TIME_PATTERN);
            alert.tipsAuthor = tips.getAuthor();
            alert.tipsText = tips.getTitle();

            AttendanceTip.Alert share = new AttendanceTip.Alert();
            share.ceilText = new ArrayList();
            share.ceilText.addAll(tips.getOverTime());
            share.clockInTime = DateUtils.format(new Date(sign.getRecord().getClockInTime()), DateFormats.TIME_PATTERN);
            share.tipsAuthor = tips.getAuthor();
            share.tipsText = tips.getTitle();

            alertInfo.setAlert(alert);
            alertInfo.setShare(share);
            OvertimeTipDialog.show(context, alertInfo, sign.getTips().getThumb(), sign.getTips().getImage(), new OvertimeTipDialog.Callback() {
                @Override
                public void onShare(Bitmap bitmap) {
                    // The share-checkin preference is set before the rendered bitmap is handed to
                    // the image share helper.
                    AppPrefs.setShareCheckinWx(true);
                    sharing.ImageShareHelper.shareImage(context, bitmap);
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    /**
     * Checks only existence and app-center visibility; because the second argument is false, the
     * entity's own hidden flag is ignored.
     */
    public static boolean isAppHidden(String id) {
        return isAppHiddenCheck(id, false);
    }

    /**
     * 判断应用号是否在当前账号下隐藏;默认包含不在应用中心显示的应用号条件
     *
     * @param inputCheckAppId    需要判断的应用号微属Id
     * @param needCheckInAppCete 是否同时判断应用号的隐藏标记
     */
    public static boolean isAppHiddenCheck(String inputCheckAppId, boolean needCheckInAppCete) {
        // A null or empty id counts as hidden, as does an id with no local record or one not shown
        // in the app center.
        if (TextUtils.isEmpty(inputCheckAppId)) {
            return true;
        }
        AppEntity app = AppCenterDaoHelper.getAppById(inputCheckAppId);
        if (null == app || !app.isAppCenterShow()) {
            return true;
        }
        // For a stored, shown app whose hidden flag is true, this returns true only when
        // needCheckInAppCete is true; isAppHidden on the same id returns false.
        return needCheckInAppCete && app.getHidden();
    }
}

/*
 * Routes an attendance clock-in to a photo, inner or outer submitter, depending on the scope type
 * and on the state of the submit button. It also uploads local photos and hands the resulting file
 * ids to a callback. Tip and option views are set from numeric clock-type codes, where 400 is
 * outside, 401 is photo and 402 is a third mode. The three submitters are created lazily, and each
 * one receives this scene. requestTag holds the tag of the pending photo upload so that
 * cancelSubmit can cancel it, and postAttendResult broadcasts a finished result over EventBus.
 */
package com.galvonex.attendance.scene;

import res.ColorRes;
import res.DrawableRes;
import res.StringRes;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;

import org.greenrobot.eventbus.EventBus;

import com.flyco.roundview.RoundTextView;
import com.galvonex.attendance.controll.DAttendBtnState;
import com.galvonex.attendance.data.SAClockSetting;
import com.galvonex.attendance.data.external.PhotoUrl;
import com.galvonex.attendance.data.wrap.SAttendResult;
import com.galvonex.attendance.util.AttendUtil;
import com.galvonex.attendance.util.AttendanceHelper;
import com.galvonex.attendance.viewmodel.SAttendFormViewModel;
import com.galvonex.attendance.widget.SAClockTypeOptBtn;
import com.galvonex.attendance.widget.SAttendStateBtn;
import com.galvonex.face.data.wrapper.FaceCompareWrapper;
import com.galvonex.location.data.YZJLocation;
import com.galvonex.networksdk.network.NetManager;

import attendance.AttendResultCallback;
import attendance.ClockPosition;

import attendance2.InnerAttendSubmitter;
import attendance2.OuterAttendSubmitter;
import attendance2.PhotoAttendSubmitter;

import events.AttendApprovalEvent;

import java.util.List;

import clock.SceneCleaner;

import app.util.LoadingDialogs;
import app.util.ToastUtils;
import app.util.ResourceUtils;

import com.galvonex.utils.dialog.DialogUtils;

public class AttendScene extends BaseSceneProvider {

    /**
     * Set to the tag returned by uploadLocalFiles when an upload starts, and reset to null only
     * after a successful upload. cancelSubmit acts only while it is non-empty.
     */
    private String requestTag;
    /**
     * Only stored and returned through its getter and setter; nothing in this class reads it.
     */
    private DAttendBtnState btnState;
    /**
     * The three submitter fields stay null until their getters first run, so code should go
     * through getPhotoHelper, getOutsideHelper and getInnerHelper rather than the fields.
     */
    private PhotoAttendSubmitter photoHelper;
    private OuterAttendSubmitter outsideHelper;
    private InnerAttendSubmitter innerHelper;

    /**
     * Upload callback built in uploadPhotos. The loading dialog is dismissed on both outcomes. On
     * failure only a toast is shown and the callback is not invoked, so the caller hears only
     * about success.
     */
    private void onPhotoUploaded(AttendResultCallback callback, boolean success,
                                 List resultList, String message) {
        LoadingDialogs.getInstance().dismiss();
        if (success) {
            requestTag = null;
            // Turns the raw upload result list into the file ids passed on with a true flag.
            List<String> fileIds = AttendanceHelper.getFileIds(resultList);
            if (callback != null) {
                callback.onResult(true, fileIds, null);
            }
        } else {
            ToastUtils.show(StringRes.sa_pic_upload_failed);
        }
    }

    private void submitByState(FragmentActivity activity,
                               SAttendFormViewModel viewModel,
                               SAttendStateBtn submitBtn,
                               EditText noteEt,
                               List<PhotoUrl> photoUrls,
                               YZJLocation location,
                               long openAttendTime,
                               boolean faceApproval,
                               SAClockSetting clockSetting,
                               String allowFailLeaveStr,
                               int scopeType,
                               String client,
                               String wifiMac,
                               String fromIp,
                               FaceCompareWrapper faceCompareWrapper,
                               String imageBase64,
                               String digest,
                               String signCode,
                               String originEventExtra) {
        // Milliseconds since the form was opened. 600000 ms is ten minutes: opening at time T and
        // submitting at T+601000 gives 601000, which exceeds the limit, so the dialog appears and
        // confirming it finishes the activity. At exactly 600000 the submit still proceeds.
        long attendOpenTime = System.currentTimeMillis() - openAttendTime;
        if (attendOpenTime > 600000L) {
            DialogUtils.showDefaultNormalDialog(activity, null,
                    ResourceUtils.getString(StringRes.sa_submit_form_time_out_tip),
                    ResourceUtils.getString(StringRes.sa_tip_i_know),
                    view -> finishOnTimeout(activity, view));
            return;
        }

        // Checked after the timeout, so an expired form shows the timeout dialog even when
        // offline.
        if (!AttendUtil.isNetworkAvailable()) {
            ToastUtils.show(StringRes.sa_tip_network_error);
            return;
        }
        // Only the INNER and OUTSIDE button states submit; any other state makes this method
        // return without feedback. The inner submitter receives faceApproval but not fromIp, and
        // the outer one receives fromIp but not faceApproval.
        if (submitBtn.getAttendState() ==
                DAttendBtnState.TYPE_SUBMIT_FORM_INNER) {
            getInnerHelper().onClockClick(activity, viewModel, submitBtn,
                    noteEt, photoUrls,
                    location, faceApproval,
                    clockSetting, allowFailLeaveStr,
                    scopeType, client, wifiMac,
                    faceCompareWrapper, imageBase64, digest, signCode, originEventExtra);
        } else if (submitBtn.getAttendState() ==
                DAttendBtnState.TYPE_SUBMIT_FORM_OUTSIDE) {
            getOutsideHelper().onClockClick(activity, viewModel, submitBtn,
                    noteEt, photoUrls,
                    location, clockSetting, allowFailLeaveStr,
                    scopeType, client, wifiMac,
                    fromIp, faceCompareWrapper, imageBase64, digest, signCode, originEventExtra);
        }
    }

    /**
     * Cancels only the request recorded in requestTag, which in this class is the photo upload.
     */
    public void cancelSubmit() {
        if (!TextUtils.isEmpty(requestTag)) {
            NetManager.getInstance()
                    .cancelRequest(requestTag);
        }
    }

    /**
     * Entry point for the submit button. Photo scope 401 goes to the photo submitter, and every
     * other scope goes through submitByState with its timeout and network checks.
     */
    public void onClockSubmit(FragmentActivity activity,
                              int scopeType,
                              boolean isMock,
                              boolean canRetry,
                              SAttendFormViewModel viewModel,
                              SAttendStateBtn submitBtn,
                              EditText noteEt,
                              List<PhotoUrl> photoUrls,
                              YZJLocation location,
                              long openAttendTime,
                              boolean faceApproval,
                              SAClockSetting clockSetting,
                              String allowFailLeaveStr,
                              int photoType,
                              String client,
                              String wifiMac,
                              String fromIp,
                              FaceCompareWrapper faceCompareWrapper,
                              String imageBase64,
                              String originEventExtra) {
        // The sign code and digest are computed once, before branching, and passed to whichever
        // submitter runs.
        String signCode = SceneCleaner.getSignCode(clockSetting);
        String digest = SceneCleaner.getDigest();
        // 401: photo clock-in
        if (scopeType == 401) {
            // Without a network, a photo clock-in is submitted offline with the canRetry flag and
            // no direction or view model. The isMock check below applies only when online.
            if (!AttendUtil.isNetworkAvailable()) {
                getPhotoHelper().submitOffline(activity, canRetry, submitBtn,
                        noteEt, photoUrls,
                        allowFailLeaveStr, photoType, imageBase64, signCode, digest);
            } else {
                // A mock flag blocks the submit: the dialog's button finishes the activity and
                // nothing is sent.
                if (isMock) {
                    DialogUtils.showDefaultNormalDialog(activity, null,
                            ResourceUtils.getString(StringRes.sa_submit_form_network_cheat_tip),
                            ResourceUtils.getString(StringRes.sa_tip_i_know),
                            view -> finishOnConfirm(activity, view));
                } else {
                    // INNER maps to "IN"; every other state, including OUTSIDE, maps to "OUT".
                    String direction = submitBtn.getAttendState() ==
                            DAttendBtnState.TYPE_SUBMIT_FORM_INNER ? "IN" : "OUT";
                    getPhotoHelper().submit(activity, direction, viewModel, submitBtn, noteEt, photoUrls, allowFailLeaveStr, photoType, imageBase64, signCode, digest);
                }
            }
        } else {
            submitByState(activity, viewModel,
                    submitBtn, noteEt, photoUrls,
                    location, openAttendTime,
                    faceApproval, clockSetting, allowFailLeaveStr, photoType,
                    client, wifiMac, fromIp,
                    faceCompareWrapper, imageBase64, digest, signCode, originEventExtra);
        }
    }

    /**
     * Type 1 opens location selection with the clock settings. Any other type requests a single
     * location fix, which is delivered to the listener.
     */
    public void dispatchAction(int type,
                               Activity activity,
                               YZJLocation location,
                               boolean showPhotoAttend,
                               SAClockSetting clockSetting,
                               String allowFailLeaveStr,
                               int photoType, String client, ClockPosition listener,
                               String originEventExtra) {
        if (type == 1) {
            startSelectLocation(activity, location,
                    showPhotoAttend,
                    clockSetting,
                    allowFailLeaveStr,
                    photoType, client, originEventExtra);
        } else {
            requestOnceLocation(listener);
        }
    }

    /**
     * Broadcasts a non-pending event with action type 3 that carries the result and its approval
     * status. The result must not be null, because getApprovalStatus is called on it.
     */
    public void postAttendResult(SAttendResult result) {
        final AttendApprovalEvent attendApprovalEvent = new AttendApprovalEvent();
        attendApprovalEvent.setActionType(3);
        attendApprovalEvent.setAttendResult(result);
        attendApprovalEvent.setPending(false);
        attendApprovalEvent.setApprovalStatus(result.getApprovalStatus());
        EventBus.getDefault().post(attendApprovalEvent);
    }

    /**
     * Lazy, unsynchronized creation: the first call builds the submitter with this scene, and
     * later calls reuse it.
     */
    public InnerAttendSubmitter getInnerHelper() {
        if (null == innerHelper) {
            innerHelper = new InnerAttendSubmitter(this);
        }
        return innerHelper;
    }

    public OuterAttendSubmitter getOutsideHelper() {
        if (null == outsideHelper) {
            outsideHelper = new OuterAttendSubmitter(this);
        }
        return outsideHelper;
    }

    public PhotoAttendSubmitter getPhotoHelper() {
        if (null == photoHelper) {
            photoHelper = new PhotoAttendSubmitter(this);
        }
        return photoHelper;
    }

    // 400: outside, 401: photo, otherwise inner
    public String getTitle(int clockType) {
        if (clockType == 400) {
            return ResourceUtils.getString(StringRes.sa_title_clock_outside);
        } else if (clockType == 401) {
            return ResourceUtils.getString(StringRes.sa_title_clock_photo);
        } else {
            return ResourceUtils.getString(StringRes.sa_title_clock_inner);
        }
    }

    /**
     * Only 400 yields the outside text; 401, 402 and all other codes yield the inner text.
     */
    public String getModeText(int clockType) {
        if (clockType == 400) {
            return ResourceUtils.getString(StringRes.sa_attend_outside);
        } else {
            return ResourceUtils.getString(StringRes.sa_attend_inner);
        }
    }

    /**
     * For photo mode 401, the mode label is hidden and the option button is shown. Otherwise the
     * label shows getModeText: 402 uses fc18 text with the blue status colour, and other codes use
     * fc7 text with green. The status colour is passed to the delegate's k method only when a
     * delegate exists.
     */
    public void setupOptionView(int clockType, RoundTextView clockModeTv, SAClockTypeOptBtn saClockTypeOptBtn) {
        if (clockType == 401) {
            clockModeTv.setVisibility(View.GONE);
            saClockTypeOptBtn.setVisibility(View.VISIBLE);
        } else {
            clockModeTv.setVisibility(View.VISIBLE);
            clockModeTv.setText(getModeText(clockType));
            int colorId = clockType == 402 ? ColorRes.sa_status_fc18_blue : ColorRes.sa_status_fc7_green;
            clockModeTv.setTextColor(ResourcesCompat.getColor(clockModeTv.getResources(),
                    clockType == 402 ? ColorRes.fc18 : ColorRes.fc7, null));
            if (clockModeTv.getDelegate() != null) {
                clockModeTv.getDelegate().k(ResourcesCompat.getColor(clockModeTv.getResources(),
                        colorId, null));
            }
            saClockTypeOptBtn.setVisibility(View.GONE);
        }
    }

    /**
     * The scope icon shows Wi-Fi when wifiWorked and location otherwise. For photo mode, the
     * review tip appears when offline or when the photo settings require approval; the offline
     * text takes precedence, and the relocation tip is hidden. For other modes, relocation 0 and 1
     * show the tip with different icons, -1 shows it without the change-type icon, -2 hides it,
     * and any other value leaves these views as they were.
     */
    public void updateTipViews(boolean wifiWorked,
                               int clockType,
                               SAClockSetting clockSetting,
                               int relocation,
                               ImageView relocationIconIv,
                               ImageView scopeTypeIconIv,
                               View relocationTipLay,
                               View changeClockTypeIconIv,
                               TextView openAttendNeedReviewTipTv) {

        int iconId;
        if (wifiWorked) {
            iconId = DrawableRes.ic_tip_wifi_normal;
        } else {
            iconId = DrawableRes.ic_tip_location;
        }
        scopeTypeIconIv.setImageResource(iconId);

        // 实况打开是否需要审批
        if (clockType == 401) {
            // Null-safe: a missing setting or photo set counts as no approval needed.
            boolean needApproval = clockSetting != null && clockSetting.getPhotoSet() != null && clockSetting.getPhotoSet().isNeedApproval();
            boolean noNetworkNeedApproval = !AttendUtil.isNetworkAvailable();
            openAttendNeedReviewTipTv.setVisibility((noNetworkNeedApproval || needApproval) ? View.VISIBLE : View.GONE);
            openAttendNeedReviewTipTv.setText(ResourceUtils.getString(noNetworkNeedApproval ? StringRes.sa_sign_photo_approval_tip_1 : StringRes.sa_sign_photo_approval_tip_2));
            relocationTipLay.setVisibility(View.GONE);
        } else {
            if (relocation == 0) {
                relocationTipLay.setVisibility(View.VISIBLE);
                changeClockTypeIconIv.setVisibility(View.VISIBLE);
                relocationIconIv.setImageResource(DrawableRes.ic_tip_relocation);
            } else if (relocation == 1) {
                relocationTipLay.setVisibility(View.VISIBLE);
                changeClockTypeIconIv.setVisibility(View.VISIBLE);
                relocationIconIv.setImageResource(DrawableRes.ic_mask_convert);
            } else if (relocation == -1) {
                relocationTipLay.setVisibility(View.VISIBLE);
                changeClockTypeIconIv.setVisibility(View.GONE);
            } else if (relocation == -2) {
                relocationTipLay.setVisibility(View.GONE);
            }

            // Applied after the relocation branch so that a working Wi-Fi always hides the
            // change-type icon, even for relocation 0 or 1.
            if (wifiWorked) {
                changeClockTypeIconIv.setVisibility(View.GONE);
            }

            openAttendNeedReviewTipTv.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false without touching the callback when the photos have no local paths, so the
     * caller must handle that case itself. Otherwise it shows a loading dialog, starts the upload,
     * stores its tag for cancelSubmit and returns true. Completion arrives asynchronously through
     * onPhotoUploaded.
     */
    public boolean uploadPhotos(FragmentActivity activity, List<PhotoUrl> photoUrls, AttendResultCallback callback) {
        List<String> photosLocalPath = AttendanceHelper.getLocalPaths(photoUrls);
        if (!ResourceUtils.isEmpty(photosLocalPath)) {
            LoadingDialogs.getInstance().show(activity,
                    ResourceUtils.getString(StringRes.sa_attend_pic_uploading),
                    true, false, 300L);
            AttendScene self = this;
            this.requestTag = uploadLocalFiles(
                    photosLocalPath,
                    (success, resultList, message) ->
                            self.onPhotoUploaded(callback, success, resultList, message));
            return true;
        }
        return false;
    }

    /**
     * Dialog button handler for the mock-location warning; the view argument is ignored and the
     * screen closes.
     */
    private static void finishOnConfirm(FragmentActivity activity, View view) {
        activity.finish();
    }

    /**
     * Dialog button handler for the ten-minute timeout; the view argument is ignored and the
     * screen closes.
     */
    private static void finishOnTimeout(FragmentActivity activity, View view) {
        activity.finish();
    }

    public DAttendBtnState getBtnState() {
        return btnState;
    }

    public void setBtnState(DAttendBtnState btnState) {
        this.btnState = btnState;
    }
}

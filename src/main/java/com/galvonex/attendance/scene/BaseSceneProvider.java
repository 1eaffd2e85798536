/*
 * Gathers the shared actions of an attendance clock-in screen: one-shot location, anchored toasts,
 * launching the location, offline-upload, photo-filter and form screens with fixed request codes,
 * file upload, a cooldown check between clock-ins, the face enroll and verify flow, photo
 * watermarking and camera capture. The camera path runs as a chain: the camera permission, then a
 * new temp photoFile, then the storage permission, then the capture into that file's path, which
 * getPhotoFile exposes afterwards. The toast, dialog, handler and photoFile fields are shared by
 * these calls and torn down together in release.
 */
package com.galvonex.attendance.scene;

import app.res.AttendLayouts;
import app.res.DrawableRes2;
import app.res.IdRes2;
import app.res.StringRes2;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.melvenix.android.base.BaseFragmentActivity;
import com.melvenix.android.domain.KdFileInfo;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.android.service.IRuntimeService;
import com.galvonex.attendance.controll.DAttendBtnState;
import com.galvonex.attendance.data.SAClockSetting;
import com.galvonex.attendance.data.external.PhotoUrl;
import com.galvonex.attendance.persistant.SAPersistUnity;
import com.galvonex.attendance.provider.AttendConfigModel;
import com.galvonex.request.SendShareLocalFileRequest;
import com.galvonex.attendance.ui.activity.AttendSelectLocationActivity;
import com.galvonex.attendance.ui.activity.SAPhotoFilterActivity;
import com.galvonex.attendance.ui.activity.SAUploadOfflineActivity;
import com.galvonex.attendance.ui.activity.SubmitAttendFormActivity;
import com.galvonex.attendance.ui.dialog.SADialogBase;
import com.galvonex.attendance.util.AttendImageUtils;
import com.galvonex.attendance.util.AttendUtil;
import com.galvonex.attendance.util.AttendanceHelper;
import com.galvonex.utils.DateUtils;
import com.galvonex.attendance.widget.SAttendStateBtn;
import com.galvonex.camera.CameraPicker;
import com.galvonex.face.data.wrapper.FaceCompareWrapper;
import com.galvonex.face.data.wrapper.FaceEnrollWrapper;
import com.galvonex.location.data.YZJLocation;
import com.galvonex.location.data.config.LocationConfig;
import com.galvonex.location.listener.OnceLocationListener;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.utils.MediaFileUtils;
import com.galvonex.utils.AppDirs;

import time.AppTimeManager;

import attendance.ClockPosition;
import attendance.FileListListener;
import attendance.FaceCompareListener;

import app.location.LocationUtils;

import manager.AttendDataManager;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import location.LocationManager;

import services.ServiceLocator;

import sign.share.ShareLauncher;

import app.util.ToastUtils;
import app.util.ResourceUtils;
import app.util.WatermarkOptions;
import common.DensityUtils;

import app.prefs.TeamConfig;

import app.hybrid.FileUrlBuilder;

import ptr.PtrStringIds;

import permission.PermissionCallback;
import permission.PermissionUtils;

import util.FileUtils2;
import common.ScreenUtils;
import timeutil.TimeUtils;
import config.AppContextHolder;

public class BaseSceneProvider {

    /**
     * Holds the toast currently on screen so that a new one can cancel it first.
     */
    private Toast toast;
    private SADialogBase dialog;
    private Handler handler;
    /**
     * Temp file the camera writes into. It is replaced on each capture and deleted in release.
     */
    private File photoFile;


    public void requestOnceLocation(ClockPosition callback) {
        // Starts from the default one-shot config, then sets the third location type to 1 and
        // keeps address lookup on.
        LocationConfig defaultOnce = LocationConfig.getDefaultOnce();
        defaultOnce.setThirdLocType(1);
        defaultOnce.setExcludeAddress(false);
        LocationManager.getInstance().requestOnceLocation(defaultOnce, new OnceLocationListener() {
            @Override
            public void onError(int errCode, LocationConfig config, int threadJudged, String message) {
                // A null callback is ignored. Location errors and invalid fixes both report false
                // with a short message and no location.
                if (callback != null) {
                    callback.onLocationResult(false, null, "location failed");
                }
            }

            @Override
            public void onReceivedOnceLocation(int threadID, LocationConfig config, YZJLocation location) {
                if (callback != null) {
                    if (LocationUtils.isValidLocation(location)) {
                        callback.onLocationResult(true, location, null);
                    } else {
                        callback.onLocationResult(false, null, "location invalid");
                    }
                }
            }
        });
    }

    //跳转选择位置页面
    public void startSelectLocation(Activity context, YZJLocation location, boolean check,
                             SAClockSetting clockSetting, String groupName, int groupVersion, String action, String address) {
        Intent intent = AttendSelectLocationActivity.createIntent(context, location, check,
                clockSetting, groupName, groupVersion, action, address);
        // The result comes back to the activity under request code 2001.
        context.startActivityForResult(intent, 2001);
    }

    public void showToast(String text, View anchorView, boolean absolute, boolean icon) {
        // Cancels any previous toast so only the latest one is visible.
        if (toast != null) {
            toast.cancel();
        }
        Context context = AppContextHolder.getContext().getApplicationContext();
        toast = Toast.makeText(context, text, android.widget.Toast.LENGTH_SHORT);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(AttendLayouts.layout_comm_toast, null);
        ((TextView) view.findViewById(IdRes2.tvToast)).setText(text);
        ImageView ivTimeTip = view.findViewById(IdRes2.ivToast);
        // icon controls whether the image shows at all. absolute picks the error icon over the
        // success icon.
        ivTimeTip.setVisibility(icon ? View.VISIBLE : View.GONE);
        ivTimeTip.setImageResource(absolute ? DrawableRes2.ic_tip_error : DrawableRes2.ic_attend_suc_small);
        toast.setView(view);
        // Positions the toast from the bottom edge, so it sits just above anchorView when one is
        // given.
        toast.setGravity(Gravity.BOTTOM, 0, getToastYOffset(context, anchorView));
        toast.show();
    }

    public void clearAttendCache(Context context) {
        AttendUtil.clearUserCache(context);
        AttendUtil.clearLocalCache();
    }

    //跳转离线上传页面
    public void startOfflineUpload(Activity context) {
        Intent intent = new Intent(context, SAUploadOfflineActivity.class);
        context.startActivityForResult(intent, 2007);
    }

    //调用文件上传接口[uploadLocalFiles]
    public String uploadLocalFiles(List<String> paths, FileListListener callback) {
        String url = FileUrlBuilder.getModuleUrl("attendance");
        SendShareLocalFileRequest request = new SendShareLocalFileRequest(new Response.ResponseListener<List<KdFileInfo>>() {
            @Override
            protected void onSuccess(List<KdFileInfo> kdFileInfos) {
                if (callback != null) {
                    // Success is reported as true only when the server returns a non-empty file
                    // list; an empty list gives false with no error text.
                    callback.onFilesLoaded(!ResourceUtils.isEmpty(kdFileInfos), kdFileInfos, null);
                }
            }

            @Override
            protected void onFail(NetworkException exception) {
                if (callback != null) {
                    // Uses a fixed resource string when no exception object is supplied.
                    String error = exception == null ? ResourceUtils.getString(StringRes2.ext_271) : exception.getErrorMessage();
                    callback.onFilesLoaded(false, null, error);
                }
            }
        }, url);
        request.setFilePaths(paths);
        request.setBizType("attendance");
        // Returns whatever string NetManager.sendRequest yields for this request.
        return NetManager.getInstance().sendRequest(request);
    }

    //校验连续打卡周期
    protected boolean checkClockCooldown(AttendConfigModel model, SAttendStateBtn anchorView) {
        // Returns false and shows a countdown toast while still inside the cooldown window.
        // Otherwise it returns true.
        long cooldownMs = model.getClockCooldownMillis();
        long lastClockTimestamp = SAPersistUnity.getLastAttendSuccessTime();
        long currentTimestamp = System.currentTimeMillis();
        // Math.abs makes a last success time that lies in the future count as elapsed time as
        // well. Example: a 60000 ms cooldown with the last success 20000 ms ago gives 40000 ms
        // left, which is formatted into the tip.
        long validPeriod = Math.abs(currentTimestamp - lastClockTimestamp);
        if (validPeriod < cooldownMs) {
            long leftTime = cooldownMs - validPeriod;
            String tip = AttendanceHelper.formatRepeatClockLimit(leftTime);
            showToast(tip, anchorView, false, false);
            return false;
        }
        return true;
    }

    //确保人脸录入
    public void ensureFaceEnrolled(SAClockSetting clockSetting, Serializable emptyInfo,
                            boolean isSelectPosition, FragmentActivity activity) {
        AttendDataManager attendDataManager = AttendDataManager.getInstance();
        // When no face is enrolled, enrollment runs first and its completion callback continues
        // into the same clock flow.
        if (!attendDataManager.isFaceEnrolled()) {
            attendDataManager.enrollFace(clockSetting, () -> proceedClockAfterFace(activity, emptyInfo, isSelectPosition));
        } else {
            launchClockFlow(activity, emptyInfo, isSelectPosition);
        }
    }

    private void proceedClockAfterFace(FragmentActivity activity, Serializable emptyInfo, boolean isSelectPosition) {
        launchClockFlow(activity, emptyInfo, isSelectPosition);
    }

    private void launchClockFlow(FragmentActivity activity, Serializable emptyInfo, boolean isSelectPosition) {
        // When face verification is required, the flow opens with request code 102 and the
        // liveness setting from TeamConfig. Otherwise it opens with request code 101.
        if (AttendDataManager.getInstance().isFaceVerifyRequired()) {
            ShareLauncher.b(activity, emptyInfo, isSelectPosition, true, 300000L
                    , null, TeamConfig.isFaceLivenessEnabled(), 102);
        } else {
            ShareLauncher.d(activity, 101);
        }
    }

    //打开照片编辑界面
    public void openPhotoFilter(Activity activity, PhotoUrl photoUrl, List<PhotoUrl> photoUrlList, int maxPhotoCount) {
        // Does nothing without a photo that has a local path, or with an empty photo list.
        if (photoUrl == null || TextUtils.isEmpty(photoUrl.getLocalPath()) || ResourceUtils.isEmpty(photoUrlList)) {
            return;
        }
        int activedPhotoIndex = AttendImageUtils.indexOfPhoto(photoUrlList, photoUrl);
        // A photo not found in the list (index below 0) opens at the first photo instead.
        activedPhotoIndex = Math.max(activedPhotoIndex, 0);
        // Copies the photos into an ArrayList for the start call.
        ArrayList<PhotoUrl> photos = new ArrayList<>(photoUrlList);
        SAPhotoFilterActivity.start(activity, 0, photos, activedPhotoIndex, maxPhotoCount);
    }

    public void startSubmitForm(Activity context, DAttendBtnState type, int type1, int position, YZJLocation location, String embedPhotoPath, String outSidePhotoPath,
                         String address, String photoId, SAClockSetting clockSetting, String groupName,
                         int groupVersion, String action, boolean isLocationChanged,
                         boolean formNotEmpty, boolean hasLocationPermission, String originalTag) {
        // Stamps the current system time as the clock moment and returns the result under request
        // code 2005.
        SubmitAttendFormActivity.start(context, type, type1, position, embedPhotoPath, outSidePhotoPath, address
                , location, System.currentTimeMillis(), photoId, clockSetting, groupName, groupVersion, action,
                isLocationChanged, formNotEmpty, hasLocationPermission, 2005, originalTag);
    }

    public void startSimplePhotoSubmit(Activity context, String photoId, SAClockSetting clockSetting, String signAddress,
                                int groupVersion, String action, boolean hasLocationPermission) {
        // Fixed values for the photo-only case: TYPE_SIMPLY_PHOTO, type 401, position -2, and no
        // location or photo paths. signAddress is passed in the slot startSubmitForm uses for
        // groupName.
        SubmitAttendFormActivity.start(context, DAttendBtnState.TYPE_SIMPLY_PHOTO, 401, -2, null
                , null, null, null, System.currentTimeMillis(), photoId
                , clockSetting, signAddress, groupVersion, action, false, true
                , hasLocationPermission, 2005, null);
    }

    public void handleFaceEnrollResult(int resultCode, Intent data) {
        AttendDataManager attendDataManager = AttendDataManager.getInstance();
        // Saves the enrollment only when the result is OK and the unwrapped wrapper carries data.
        // Any other outcome is ignored without notice.
        if (resultCode == Activity.RESULT_OK && data != null && data.getSerializableExtra("EXTRA_FACE_ENROLL_RESULT") != null) {
            FaceEnrollWrapper result = (FaceEnrollWrapper) ResourceUtils.unwrap(data.getSerializableExtra("EXTRA_FACE_ENROLL_RESULT"));
            if (result != null && result.data != null) {
                attendDataManager.saveEnrollResult(result);
            }
        }
    }

    public void handleFaceRecognizeResult(int resultCode, Intent data, FaceCompareListener callback) {
        if (resultCode == Activity.RESULT_OK && data != null && data.getSerializableExtra("EXTRA_FACE_RECOGNIZE_RESULT") != null) {
            FaceCompareWrapper cmpResult = (FaceCompareWrapper) ResourceUtils.unwrap(data.getSerializableExtra("EXTRA_FACE_RECOGNIZE_RESULT"));
            // The callback fires only when authentication passed and the comparison succeeded.
            // Failures produce no callback at all.
            if (cmpResult != null && cmpResult.isAuthPassed() && cmpResult.compareSuccess && callback != null) {
                callback.onFaceCompared(cmpResult);
            }
        }
    }

    public String addWatermarkToPhoto(File photoFile, String address, String groupName, int attendType) {
        // An empty address is normalised to null, so the watermark falls back to groupName.
        if (TextUtils.isEmpty(address)) {
            address = null;
        }
        String addressStr = TextUtils.isEmpty(address) ? groupName : address;
        WatermarkOptions options = new WatermarkOptions();
        options.setUserName(Me.get().name);
        options.setDateText(buildWatermarkName());
        options.setContent(buildWatermarkText(addressStr, groupName, attendType));
        // Type 400 is stamped with quality 120 and every other type with 100.
        int quality = attendType == 400 ? 120 : 100;
        options.setQuality(quality);
        String desPath = AppDirs.getUserCheckinPath();
        // Writes the stamped copy into the user check-in directory, then deletes the source photo.
        // The returned path is the only copy left.
        String resultPath = options.stamp(photoFile.getAbsolutePath(), desPath);
        FileUtils2.deleteFile(photoFile.getAbsolutePath());
        return resultPath;
    }

    private String buildWatermarkName() {
        long currentTime = AppTimeManager.getInstance().getCurrentTime();
        String timeName1 = DateUtils.formatDate(currentTime);
        String weekName = TimeUtils.getTimeLabel();
        // Appends the label from TimeUtils.getTimeLabel in full-width parentheses after the
        // formatted date.
        String timeName2 = "（" + weekName + "）";
        return timeName1 + timeName2;
    }

    private int getToastYOffset(Context context, View anchorView) {
        // With no anchor, the toast sits 236 dp above the bottom edge.
        int toastAnchorOffset = DensityUtils.dp2px(context, 236f);
        if (anchorView != null) {
            int[] location = new int[2];
            anchorView.getLocationInWindow(location);
            int screenHeight = ScreenUtils.getScreenHeight();
            // Measures from the anchor's top edge in window coordinates up to 72 dp higher.
            // Example: a 2000 px screen, an anchor top at 1500 px and a density of 3 give 2000 -
            // 1500 + 216 = 716 px.
            toastAnchorOffset = screenHeight - location[1] + DensityUtils.dp2px(context, 72f);
        }
        return toastAnchorOffset;
    }

    private String buildWatermarkText(String address, String groupName, int attendType) {
        IRuntimeService runtimeService = (IRuntimeService) ServiceLocator.getInstance().getService("runtime");
        if (runtimeService != null) {
            runtimeService.isMixedCloud();
        }
        // 402: inside, 400: outside, 401: photo only
        if (402 == attendType) {
            // Type 402 prefixes the inner text and type 400 adds the outside text plus the group
            // name on a second line. Type 401 ignores the address entirely, and any other type
            // returns the address unchanged.
            address = ResourceUtils.getString(StringRes2.sa_water_mark_inner_text) + address;
        } else if (400 == attendType) {
            address = ResourceUtils.getString(StringRes2.sa_water_mark_outside_text) + address + "\n" + groupName;
        } else if (401 == attendType) {
            address = ResourceUtils.getString(StringRes2.sa_title_clock_photo);
        }
        return address;
    }

    private void openCamera(BaseFragmentActivity activity, int requestCode) {
        // Relies on startCameraCapture having set photoFile; the camera writes the capture to that
        // path.
        CameraPicker.startPhotoCapture(activity,
                photoFile.getAbsolutePath(), false, 0, requestCode);
    }

    public void requestCameraPermission(BaseFragmentActivity activity, int requestCode) {
        activity.requestPermissions(1002, new PermissionCallback() {
            @Override
            public void onPermissionsDenied(int permRequestCode, List<String> permissions) {
                // On denial, a dialog is shown whose button does nothing further.
                PermissionUtils.showDeniedDialog(activity,
                        (dialog, which) -> {
                        }
                        , ResourceUtils.getString(StringRes2.sa_no_camera_permission));
            }

            @Override
            public void onPermissionsGranted(int permRequestCode, List<String> permissions) {
                startCameraCapture(activity, requestCode);

            }
        }, Manifest.permission.CAMERA);
    }

    private void startCameraCapture(BaseFragmentActivity activity, int requestCode) {
        // The temp file is created before the SD card check, so photoFile is set even when capture
        // stops here. release deletes it later.
        photoFile = AttendImageUtils.createTempImageFile();
        if (!ResourceUtils.isSdcardMounted()) {
            ToastUtils.show(activity, ResourceUtils.getString(StringRes2.sa_no_sdcard), 1);
            return;
        }
        // The camera opens only after storage permission is granted; a denial shows a tip instead.
        MediaFileUtils.requestStoragePermissionWithCallbacks(activity, () -> openCamera(activity, requestCode)
                , () -> showNoStoragePermissionTip(activity));
    }

    private static void showNoStoragePermissionTip(BaseFragmentActivity context) {
        ToastUtils.showResource(context, PtrStringIds.tip_no_storage_perm);
    }


    public void showErrorToast(String text, View anchorView) {
        showToast(text, anchorView, true, true);
    }

    /**
     * Cancels the toast, deletes the temp photo, dismisses a visible dialog and drops pending
     * handler messages. Call it when the screen goes away.
     */
    public void release() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        if (photoFile != null) {
            FileUtils2.deleteFile(photoFile.getAbsolutePath());
            photoFile = null;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public SADialogBase getDialog() {
        return dialog;
    }

    public String getSimpleClassName() {
        return this.getClass().getSimpleName();
    }

    <T extends SADialogBase> T setDialog(T dlg) {
        dialog = dlg;
        return dlg;
    }

    public File getPhotoFile() {
        return photoFile;
    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }
}

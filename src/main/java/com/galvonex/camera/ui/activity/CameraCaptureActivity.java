/*
 * Full-screen capture screen for either photos or videos, set up from the intent extras that
 * CameraPicker writes. onCreate creates the presenter, reads the extras, and then picks a
 * PhotoCaptureController or a VideoCaptureController and requests the matching permission. The
 * controller reports back through the CaptureCallback methods, which drive the presenter's UI. A
 * finished video goes to CompleteVideoActivity under request 36, results under request 37 carry an
 * edited photo, and handleResult turns either into this activity's result before finishing.
 * IntHolder events arriving over EventBus can finish the screen, replay a pending action or show
 * the preview again.
 */
package com.galvonex.camera.ui.activity;

import org.greenrobot.eventbus.EventBus;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.melvenix.android.ui.MelveNixFragmentActivity;
import com.galvonex.camera.business.CaptureState;
import com.galvonex.camera.business.FlashState;
import com.galvonex.utils.MediaFileUtils;

import gi.CaptureCallback;
import gi.CaptureController;
import gi.CapturePresenter;

import holder.IntHolder;

import java.util.List;

import ji.PhotoCaptureController;

import li.FlashModeMenu;

import app.util.files.CaptureHelper;
import app.util.files.FileUtil;

import ni.VideoCaptureController;

import log.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.LoadingDialogs;
import app.util.ToastUtils;

import sx.TapToFocusScreen;

import permission.PermissionCallback;

import statusbar.StatusBarUtils;

import util.FileUtils2;

import yh.CameraLayouts;
import yh.CameraStrings;

public class CameraCaptureActivity extends MelveNixFragmentActivity implements PermissionCallback, CaptureCallback, FlashModeMenu.OnFlashChangedListener, TapToFocusScreen {
    /**
     * Set once in setupCapture; the other methods use it without a null check, so they assume
     * onCreate has run.
     */
    private CaptureController captureController;
    private FlashModeMenu popupWindow;
    /**
     * Set through setPendingAction and handed to the presenter when event 101 arrives and on each
     * focus tap.
     */
    private int pendingAction;
    private CapturePresenter presenter;
    private boolean completedWithEdit;
    private int editFrom;
    private String outputPath;
    /**
     * Whole seconds of the current recording. It is reset on record start and updated in
     * onRecordProgress, blocks a stop under 2 seconds, and is returned as the video duration.
     */
    int recordSeconds;
    private String localVideoPath = null;
    /**
     * Size of the last recorded video, passed to the editor and returned to the caller; it is set
     * to -1 when the editor is cancelled.
     */
    private long fileSize;
    /**
     * 1004 is video mode and 1003 is photo mode; setupCapture treats any value other than 1003 as
     * video.
     */
    private int captureType = 1004;
    int cameraCount = 0;
    private CaptureState captureState = CaptureState.makeVideo;
    /**
     * True only until the first onResume finishes; the presenter receives it so it can tell the
     * first showing apart from later ones.
     */
    private boolean firstResume = true;
    /**
     * Formatted duration label, "00:00" after a reset; it is cleared to null when the editor is
     * cancelled.
     */
    private String timeText = null;


    /**
     * Keeps the path and size so handleResult can report them when request 36 returns. editFrom is
     * reduced to 0 or 1, and the copy-to-gallery extra defaults to true when absent. The label is
     * reset after the editor starts, so the screen shows 00:00 on return.
     */
    private void openVideoEditor(String videoPath, long fileSize) {
        this.localVideoPath = videoPath;
        this.fileSize = fileSize;
        CompleteVideoActivity.startForResult(this, videoPath, this.timeText, fileSize, this.editFrom == 0 ? 0 : 1, getIntent().getBooleanExtra("EXTRA_COPY_TO_SYS_GALLERY_AFTER_RECORD", true),
                36);
        resetTimeText();
    }

    /**
     * When an extra is absent, the defaults are video mode, edit after capture, editFrom 0 and no
     * output path.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            this.captureType = intent.getIntExtra("extra_camera_capture_type", 1004);
            this.completedWithEdit = intent.getBooleanExtra("extra_completed_with_edit", true);
            this.editFrom = intent.getIntExtra("extra_capture_edit_from", 0);
            this.outputPath = intent.getStringExtra("extra_capture_output_path");
        }
    }

    /**
     * The photo branch requests CAMERA under callback id 1002 and the video branch requests
     * RECORD_AUDIO under 1001; the grant or denial comes back through onPermissionsGranted or
     * onPermissionsDenied. The presenter must already exist, because it is used here before the
     * controller is created.
     */
    private void setupCapture() {
        boolean isPhoto = this.captureType == 1003;
        updateCaptureState(isPhoto);
        this.presenter.setPhotoMode(isPhoto);
        StatusBarUtils.apply(this);
        if (isPhoto) {
            requestPermission(1002, this, "android.permission.CAMERA");
            this.captureController = new PhotoCaptureController(this, this.outputPath, this);
        } else {
            requestPermission(1001, this, "android.permission.RECORD_AUDIO");
            this.captureController = new VideoCaptureController(this, this.outputPath, this);
        }
        this.presenter.updateControls(false, this.captureController);
        this.presenter.start();
    }

    /**
     * The field is cleared only when the popup was still showing; an already closed popup stays
     * referenced.
     */
    private void dismissPopup() {
        PopupWindow p = this.popupWindow;
        if (p != null && p.isShowing()) {
            this.popupWindow.dismiss();
            this.popupWindow = null;
        }
    }

    /**
     * The captured file path goes back to the caller under extra_capture_file_return, and the
     * screen closes.
     */
    private void returnCapturedFile(String path) {
        Intent intent = new Intent();
        intent.putExtra("extra_capture_file_return", path);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The code treats duration as milliseconds. The progress bar updates on every call, but the
     * time label changes only when the whole second changes: 2500 and 2900 both give 2, so the
     * second call returns early.
     */
    @Override
    public void onRecordProgress(long duration) {
        this.presenter.onRecording();
        this.presenter.setProgress((int) duration);
        int seconds = (int) (duration / 1000);
        if (seconds == this.recordSeconds) {
            return;
        }
        this.recordSeconds = seconds;
        String text = CompleteVideoActivity.formatDuration(seconds);
        this.timeText = text;
        this.presenter.updateTime(text);
    }

    @Override
    public void onRecordStart() {
        this.recordSeconds = 0;
        this.presenter.onRecordStarted(this.captureController);
    }

    @Override
    public void onRecordFinished(String videoPath, long fileSize) {
        this.presenter.updateControls(false, this.captureController);
        openVideoEditor(videoPath, fileSize);
    }

    /**
     * With one camera or none, the switch button is hidden; the controls are refreshed for every
     * count.
     */
    @Override
    public void onCameraCountChanged(int count) {
        this.cameraCount = count;
        if (count <= 1) {
            this.presenter.hideSwitchCamera();
        }
        this.presenter.updateControls(false, this.captureController);
    }

    /**
     * While a video is recording, every key event, the back key included, is consumed and only a
     * hint is shown, so the screen cannot be left mid-recording.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        if (this.captureType == 1004 && this.captureController.isRecording()) {
            ToastUtils.showToastRes(this, CameraStrings.ms_tip_stop_record_first);
            return true;
        }
        return super.dispatchKeyEvent(e);
    }

    /**
     * Request 36 is the video editor started in openVideoEditor; under request 37, the photo path
     * is taken from the IMAGE_URI and IMAGE_SAVE_PATH extras. Any other request code with
     * RESULT_OK is ignored.
     */
    public void handleResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK and RESULT_CANCELED are acted on.
        if (resultCode == RESULT_OK) {
            String galleryPath;
            Intent intent = new Intent();
            if (requestCode != 36) {
                if (requestCode == 37) {
                    // The result is dropped unless the URI has a path and a non-empty save path is
                    // present.
                    Uri uri = (Uri) data.getParcelableExtra("IMAGE_URI");
                    if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
                        if (data.hasExtra("IMAGE_SAVE_PATH")) {
                            if (TextUtils.isEmpty(data.getStringExtra("IMAGE_SAVE_PATH"))) {
                                return;
                            }
                            String stringExtra = data.getStringExtra("IMAGE_SAVE_PATH");
                            String capturedPath = this.captureController.getOutputPath();
                            if (!TextUtils.isEmpty(stringExtra)) {
                                try {
                                    // drop the original capture when the edited image was saved elsewhere
                                    if (!TextUtils.equals(stringExtra, capturedPath)) {
                                        FileUtils2.deleteFile(capturedPath);
                                    }
                                    // The saved image is registered with the media scanner before
                                    // its path is returned.
                                    MediaFileUtils.scanMediaFile(stringExtra);
                                    returnCapturedFile(stringExtra);
                                    return;
                                } catch (Exception e) {
                                    Logger.error(e.getMessage());
                                    return;
                                }
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            // The editor may return no data, in which case the gallery path stays null.
            if (data != null) {
                galleryPath = data.getStringExtra("intent_galley_path_of_video");
            } else {
                galleryPath = null;
            }
            // When the editor gives no gallery path, the local recording path is reported in its
            // place; for example, an empty gallery extra with a local path of /x.mp4 sends /x.mp4
            // under both keys.
            intent.putExtra("intent_galley_path_of_video", TextUtils.isEmpty(galleryPath) ? this.localVideoPath : galleryPath);
            intent.putExtra("intent_local_path_of_video", this.localVideoPath);
            intent.putExtra("intent_the_time_of_video", this.recordSeconds);
            intent.putExtra("intent_the_size_of_video", this.fileSize);
            setResult(RESULT_OK, intent);
            finish();
            return;
        }
        // A cancelled editor clears the stored video so a stale path or size is not returned
        // later; the screen stays open so the user can record again.
        if (resultCode == RESULT_CANCELED) {
            this.localVideoPath = null;
            this.fileSize = -1L;
            this.timeText = null;
        }
    }

    /**
     * If touched is false, the save failed and errorCode goes to the failure message. An empty
     * output path does nothing. Otherwise the photo either goes to the editor, whose result comes
     * back as request 37, or is returned straight away.
     */
    @Override
    public void onSaveResult(boolean touched, int errorCode) {
        if (!touched) {
            CaptureHelper.showCaptureFailed(errorCode);
            return;
        }
        String outputFile = CaptureHelper.getOutputPath(this.captureController);
        if (!TextUtils.isEmpty(outputFile)) {
            if (this.completedWithEdit) {
                CaptureHelper.startEdit(this, outputFile, this.editFrom);
            } else {
                returnCapturedFile(outputFile);
            }
        }
    }

    /**
     * Ignored in video mode.
     */
    public void takePhoto() {
        if (this.captureType == 1003) {
            this.captureController.takePicture();
        }
    }

    public void resetTimeText() {
        this.timeText = "00:00";
        this.presenter.showTime("00:00");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleResult(requestCode, resultCode, data);
    }

    /**
     * Photo mode always finishes. Video mode finishes only in the makeVideo state and when not
     * recording; a recording in progress gets a hint instead, and any other state does nothing.
     */
    public void onBackHint(View v) {
        int i = this.captureType;
        if (i == 1003) {
            finish();
        } else {
            if (i == 1004 && this.captureState == CaptureState.makeVideo) {
                if (this.captureController.isRecording()) {
                    ToastUtils.showToastRes(this, CameraStrings.ms_tip_stop_record_first);
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * cameraCount comes from onCameraCountChanged, and it stays 0 until the controller reports a
     * count, so an early tap shows the no-camera message.
     */
    public void onChangeCamera(View v) {
        int i = this.cameraCount;
        if (i == 0) {
            ToastUtils.showToastText(this, getString(CameraStrings.comm_str_no_camera));
        } else if (i == 1) {
            ToastUtils.showToastText(this, getString(CameraStrings.comm_str_only_one_camera));
        } else {
            this.captureController.switchCamera();
            this.presenter.updateControls(false, this.captureController);
        }
    }

    /**
     * One button toggles recording. A stop is refused while recordSeconds is below 2, so a
     * recording at 1.9 seconds keeps going and shows a too-short message.
     */
    public void onClickRecordVideo(View v) {
        if (FileUtil.isSdCardUnavailable()) {
            ToastUtils.showToastText(this, getString(CameraStrings.comm_str_sd_error));
        } else if (this.captureController.isRecording()) {
            if (this.recordSeconds < 2) {
                FileUtil.showToast(CameraStrings.ms_record_time_too_short);
                return;
            }
            this.captureController.stopRecord();
        } else {
            this.captureController.startRecord();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before the content view is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Full screen, with the screen kept awake while capturing.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(CameraLayouts.act_camera_capture);
        // The order matters: the presenter is created first, then the extras are read, and only
        // then is the controller set up, which depends on both.
        createPresenter();
        readIntentExtras();
        setupCapture();
        // Registered here and unregistered first in onDestroy, so events stop before the
        // controller and presenter are released.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        this.captureController.destroy();
        this.presenter.release();
        dismissPopup();
        super.onDestroy();
    }

    /**
     * Delivered on the main thread. 100 closes the screen, 101 replays pendingAction on the
     * controller, 102 shows the screen again; other values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(IntHolder event) {
        if (event.value == 100) {
            finish();
        } else if (event.value == 101) {
            this.presenter.handleAction(this.pendingAction, this.captureController);
        } else if (event.value == 102) {
            this.presenter.onShow(this.firstResume);
        }
    }

    /**
     * A popup that is already open is dismissed before a new one replaces it. This activity is
     * passed as the listener, so a chosen mode reaches the controller through onFlashChanged.
     * Without an anchor view, no popup is shown.
     */
    public void onLightForbidden(View v) {
        PopupWindow popupWindow = this.popupWindow;
        if (popupWindow != null && popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
        FlashState flashState = this.captureController.getFlashState();
        if (this.presenter.getFlashAnchor() != null) {
            this.popupWindow = CaptureHelper.showFlashPopup(this, this.presenter.getFlashAnchor(), flashState, this.captureType, this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the capture controller whenever the activity goes into the background.
        this.captureController.pause();
    }

    /**
     * The preview is marked hidden until the controller calls onPreviewShown, and firstResume
     * turns false after the first call.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LoadingDialogs.getInstance().dismiss();
        this.presenter.setPreviewVisible(false);
        this.presenter.onShow(this.firstResume);
        this.firstResume = false;
    }

    /**
     * The stored state is whatever the presenter returns, which may differ from the state
     * requested.
     */
    private void updateCaptureState(boolean isPhotoMode) {
        CaptureState t = isPhotoMode ? CaptureState.shoot_preview : CaptureState.makeVideo;
        this.captureState = this.presenter.setCaptureState(t);
    }

    private void createPresenter() {
        this.presenter = new CapturePresenter(this);
    }

    /**
     * Whatever the code or message, the same camera error is shown.
     */
    @Override
    public void onError(int errorCode, String errorMsg) {
        CaptureHelper.showCameraError(this);
    }

    @Override
    public void onPreviewRestart() {
        this.presenter.updateControls(false, this.captureController);
    }

    @Override
    public void onPreviewShown(boolean isFirstShow) {
        this.presenter.setPreviewVisible(true);
    }

    @Override
    public void onStatusChanged(int status, String message) {
        this.presenter.showStatus(status, message);
    }

    @Override
    public void onPermissionsDenied(int callbackId, List<String> perms) {
        CaptureHelper.handlePermissionsDenied(this, callbackId);
    }

    @Override
    public void onFlashChanged(FlashState state) {
        this.captureController.setFlashState(state);
    }

    @Override
    public void onPhotoCaptured(boolean success, Bitmap photo, boolean isLocalPhoto, int errorCode, int filterType) {

    }

    /**
     * Storage failures show the same camera error as onError.
     */
    @Override
    public void onStorageError() {
        CaptureHelper.showCameraError(this);
    }

    public CaptureController getController() {
        return this.captureController;
    }

    /**
     * Clears the label back to 00:00 whenever the controller resets a recording.
     */
    @Override
    public void onRecordReset() {
        resetTimeText();
    }

    @Override
    public SurfaceView getPreviewSurface() {
        return this.presenter.getSurfaceView();
    }

    @Override
    public void onPreviewHidden(boolean isFirstHide) {
        this.presenter.setPreviewVisible(false);
    }

    @Override
    public void onPermissionsGranted(int callbackId, List<String> perms) {
        CaptureHelper.handlePermissionsGranted(this, callbackId);
    }

    public void setPendingAction(int pendingAction) {
        this.pendingAction = pendingAction;
    }

    /**
     * Focus handling depends on the mode and on the current pendingAction, both of which go to the
     * presenter with the tap point.
     */
    @Override
    public void onFocusTap(float x, float y) {
        this.presenter.focus(this.captureType, this.pendingAction, x, y);
    }
}

/*
 * Runs a face-photo screen that shows a front-camera preview, takes one photo when the sign-in
 * button is pressed, and either enrolls that photo or compares it, depending on the launch config.
 * Setup happens in onCreate, but the camera opens only after the first layout pass, because the
 * preview needs measured sizes. A capture runs in this order: onActionClick, startCapture,
 * onPhotoCaptured, handleRecognizeResult, and then either the enroll LiveData observer or
 * onCompareResult and showResultDelayed. The recognizing flag is shared along this path and blocks
 * a second capture until one of those end points clears it. The latest saved photo path is kept so
 * that a retry or onDestroy can delete it.
 */
package com.galvonex.face.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melvenix.android.ui.MelveNixFragmentActivity;
import com.galvonex.face.data.FaceCompareData;
import com.galvonex.face.data.wrapper.FaceCompareWrapper;
import com.galvonex.face.data.wrapper.FaceEnrollWrapper;
import com.galvonex.face.manager.FaceRecognizeConfig;
import com.galvonex.face.util.ScreenOrientationListener;
import com.galvonex.face.viewmodel.FaceEnrollViewModel;
import com.galvonex.face.widget.view.RecognizeStatusLayout;
import com.galvonex.utils.ImmersiveHelper;
import com.galvonex.utils.RxUtils;

import statusbar.StatusBarUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import log.Logger;

import dialog.MessageActionDialog;

import app.util.ToastUtils;
import app.util.ResourceUtils;

import permission.PermissionCallback;
import permission.PermissionUtils;

import camera.CameraCallback;
import camera.CameraController;
import camera.ImageProcessor;

import com.HBIS.yzj.R;

import util.FileUtils2;
import handler.MainHandler;
import com.galvonex.attendance.util.AttendUtil;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import io.reactivex.functions.Consumer;

import io.reactivex.disposables.Disposable;

import attend.AttendChecker;
import attend.VerifyDialog;

import api.FaceApi;

import callback.FaceCallback;
import callback.FaceError;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>
 * 人脸拍照识别界面
 */
public class FaceRecognizeActivity extends MelveNixFragmentActivity implements ViewTreeObserver.OnGlobalLayoutListener,
        PermissionCallback, SurfaceHolder.Callback, View.OnClickListener {
    private View closeButton, closeNewButton;
    private TextView actionText, newActionText;
    private View newActionButton;
    private SurfaceView previewView;
    private View bottomLayout, newCloudBottomLayout;
    private RecognizeStatusLayout statusLayout;

    /**
     * Wall-clock time from startRecognize, which AttendChecker.needVerify uses to decide whether
     * the verify dialog must appear before a capture. The value -1 means recognition has not
     * started.
     */
    private long startTime = -1;

    /**
     * Launch options read from the intent. This stays null if the extra is absent, so the helper
     * getters check for null before reading a flag.
     */
    protected FaceRecognizeConfig config;
    private ScreenOrientationListener orientationListener;
    private CameraController cameraController;

    /**
     * Path of the last saved photo, kept so clearLastResult can delete it on retry or when the
     * activity is destroyed.
     */
    private String recognizeResult;

    private Disposable recognizeDisposable;

    /**
     * Set when a capture starts. It is cleared only on an empty result, on an enroll result, or
     * when the delayed compare result runs, so extra button taps during that time are ignored.
     */
    private AtomicBoolean recognizing = new AtomicBoolean(false);
    /**
     * Makes the first onResume after startRecognize skip the preview restart. That flag is set in
     * onCreate, before the camera has been opened.
     */
    private boolean skipNextResume;

    /**
     * 新版云考勤
     */
    private void refreshAttendButtons() {
        // The new cloud attendance mode shows its own bottom bar and hides the classic one. Its
        // button background depends on whether the attendance is direct.
        if (isNewCloudAtt()) {
            newCloudBottomLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            newActionButton.setBackgroundResource(isDirectAttend() ? R.drawable.selector_attend_btn_state_inner : R.drawable.selector_attend_btn_state_out);
            newActionText.setText(R.string.face_attend);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            newCloudBottomLayout.setVisibility(View.GONE);
        }

    }

    private void initViews() {
        // The window is made immersive before the views are looked up.
        new ImmersiveHelper(this).apply();
        previewView = findViewById(R.id.previewView);
        final SurfaceHolder holder = previewView.getHolder();
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        holder.addCallback(this);
        // Camera opening waits for onGlobalLayout, because openCamera sizes the preview from
        // previewView's measured width and height, and these are zero before layout.
        previewView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        orientationListener = new ScreenOrientationListener(this);
        newCloudBottomLayout = findViewById(R.id.rlNewCloudAttBottom);
        bottomLayout = findViewById(R.id.rl_bottom);
        closeButton = findViewById(R.id.btnClose);
        closeNewButton = findViewById(R.id.btnCloseNew);
        statusLayout = findViewById(R.id.recognizeStatusLayout);
        actionText = findViewById(R.id.btnAction);
        newActionButton = findViewById(R.id.btnActionNew);
        newActionText = findViewById(R.id.tvNewAction);

        closeButton.setOnClickListener(this);
        actionText.setOnClickListener(this);
        closeNewButton.setOnClickListener(this);
        newActionButton.setOnClickListener(this);
    }

    private void initData() {
    }

    private void onActionClick() {
        // The button's current label is what turns the click into a capture. Both action buttons
        // come here, and only a label equal to the sign-in string leads any further.
        String text = actionText.getText().toString();
        if (TextUtils.equals(ResourceUtils.getString(R.string.face_btn_recognize_sign_in), text)) {
            if (!AttendUtil.isNetworkAvailable()) {
                ToastUtils.show(this, R.string.face_tips_net_available);
            } else {
                // If verification is required, a dialog is shown instead of capturing. A dialog
                // result of type 100 closes the screen, and any other result leaves it open with
                // no capture.
                if (AttendChecker.needVerify(config, startTime)) {
                    VerifyDialog.show(this, new MessageActionDialog() {
                        @Override
                        public void onResult(int type) {
                            if (type == 100) {
                                FaceRecognizeActivity.this.finish();
                            }
                        }
                    });
                    return;
                }

                Logger.i("yzj_face", "准备拍照人脸识别");
                // The check and the set are two separate steps on the AtomicBoolean, so the guard
                // depends on clicks arriving one at a time on the UI thread.
                if (!recognizing.get()) {
                    Logger.i("yzj_face", "拍照人脸识别");
                    recognizing.set(true);
                    startCapture();
                }
            }
        }
    }

    private void handleRecognizeResult(String result) {
        Logger.i("yzj_face", "识别结果：" + result);
        // An empty string is the failure signal. onPhotoCaptured maps a null save result and any
        // thrown error to "". The flag is cleared here so the user can try again.
        if (TextUtils.isEmpty(result)) {
            recognizing.set(false);
            ToastUtils.show(this, R.string.face_take_picture_error);
        } else if (config != null && config.enroll) {
            // 录入: the photo goes to the face library instead of being compared
            statusLayout.showRecognizing();
            // The enroll result comes back through the LiveData observer registered in onCreate,
            // and onEnrollResult clears the flag.
            FaceEnrollViewModel.obtain(this).enroll(result);
        } else {
            statusLayout.showRecognizing();
            Logger.i("yzj_face", "开始匹配人脸");
            FaceApi.compare(config.isNewCloudATT, result, new FaceCallback() {
                @Override
                public void onCompared(boolean success, String path, String imageUrl, FaceCompareData result, FaceError error) {
                    Logger.i("yzj_face", "匹配结束 result：success=" + success + ",errorType=" + error.code
                            + ",inParams=" + config.inParams);
                    // The compare callback deletes the local file at the path it was given, and
                    // then builds the wrapper with a null message and the config's inParams.
                    FileUtils2.deleteFile(path);
                    onCompareResult(FaceCompareWrapper.wrap(success, error.code, null, imageUrl, result, config.inParams));
                }
            });
        }
    }

    private boolean isDirectAttend() {
        return config != null && config.isDirectAttend;
    }

    private boolean isNewCloudAtt() {
        return config != null && config.isNewCloudATT;
    }

    private void clearLastResult() {
        // Deletes the last saved photo path. It is called on retry, after a failed enroll, and in
        // onDestroy.
        FileUtils2.deleteFile(recognizeResult);
    }

    private void readConfig() {
        Intent intent = getIntent();
        if (intent != null) {
            // A config is read only when the extra is present. Otherwise config stays null, and
            // enroll and new-cloud mode both count as off.
            if (intent.getSerializableExtra("EXTRA_FACE_RECOGNIZE_CONFIG") != null) {
                config = (FaceRecognizeConfig) ResourceUtils.cast(intent.getSerializableExtra("EXTRA_FACE_RECOGNIZE_CONFIG"));
            }
        }
    }

    private void openCamera() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        CameraCallback callback = new CameraCallback() {

            @Override
            public void onCameraOpened(Camera camera, int previewRotation, int screenAngle, boolean isFrontCamera) {
                Logger.d("yzj_face", "onCameraOpened: " + previewRotation + "  " + screenAngle + " " + isFrontCamera);
                Camera.Size previewSize = camera.getParameters().getPreviewSize();
                Logger.d("yzj_face", "onCameraOpened preview height=" + previewSize.height + ",width =" + previewSize.width);
            }

            @Override
            public void onCameraClosed() {
                Logger.d("yzj_face", "onCameraClosed: ");
            }

            @Override
            public void onCameraError(Exception e) {
                Logger.d("yzj_face", "onCameraError: " + e.getMessage());
            }

            @Override
            public void onPreviewFrame(byte[] frame, Camera preview) {

            }

            @Override
            public void onPictureTaken(byte[] data, int cameraRotation, boolean isFrontCamera) {
                Logger.d("yzj_face", "take picture: cameraRotation=" + cameraRotation + ",screenAngle=" + orientationListener.getScreenAngle());
                FaceRecognizeActivity.this.onPhotoCaptured(data, cameraRotation, isFrontCamera, orientationListener.getScreenAngle());
            }
        };

        // The front camera is used, with the preview sized to the measured view and oriented by
        // the current display rotation.
        cameraController = new CameraController.Builder()
                .previewSize(new Point(previewView.getMeasuredWidth(), previewView.getMeasuredHeight()))
                .rotation(getWindowManager().getDefaultDisplay().getRotation())
                .cameraId(Camera.CameraInfo.CAMERA_FACING_FRONT)
                .mirror(false)
                .previewView(previewView)
                .autoFocus(true)
                .callback(callback)
                .build();

        // open must come before startPreview. The preview is restarted later by onResume, which
        // checks only that a controller exists.
        cameraController.open();
        cameraController.startPreview();
    }

    private void releaseCamera() {
        if (cameraController != null) {
            cameraController.release();
            // Setting the field to null makes the later null checks in onResume, startCapture and
            // stopRecognize skip the camera.
            cameraController = null;
        }
    }

    /**
     * Both compareSuccess and isAuthPassed must be true to show success. Any other combination
     * shows failure, and both cases go on to the same delayed handling.
     */
    private void onCompareResult(FaceCompareWrapper result) {
        if (result.compareSuccess && result.isAuthPassed()) {
            statusLayout.showSuccess();
        } else {
            statusLayout.showFailure();
        }
        showResultDelayed(result);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.hold, R.anim.anim_top_to_bottom_out);
    }

    public void onPhotoCaptured(final byte[] data, final int cameraRotation, final boolean isFrontCamera, int screenAngle) {
        Logger.d("yzj_face", "recognize photo capture:screenAngle =" + screenAngle + ",cameraRotation=" + cameraRotation);
        Logger.i("yzj_face", "人脸拍照完成，开始识别");
        // The saved path is stored in recognizeResult before it is emitted, so it can be deleted
        // even if the result is never handled. A null save result is emitted as "" because RxJava
        // 2 does not accept null items. The error consumer also sends "" so the capture flag gets
        // reset.
        recognizeDisposable = RxUtils.subscribeWithError(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                String result = ImageProcessor.savePicture(
                        false, data,
                        cameraRotation, false, !isFrontCamera,
                        config.waterMark);
                recognizeResult = result;
                emitter.onNext(result == null ? "" : result);
                emitter.onComplete();
            }
        }, new Consumer<String>() {
            @Override
            public void accept(String result) throws Exception {
                handleRecognizeResult(result);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                handleRecognizeResult("");
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton || v == closeNewButton) {
            finish();
        } else if (v == actionText || v == newActionButton) {
            onActionClick();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // supportRequestWindowFeature has to run before super.onCreate and setContentView for the
        // no-title feature to apply.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.act_face_recognize);
        StatusBarUtils.setup(this);
        // The config must be read before startRecognize and initViews, because
        // refreshAttendButtons reads it.
        readConfig();
        initData();
        initViews();
        startRecognize();
        if (config != null && config.enroll) {
            // The observer is tied to this activity's lifecycle and is registered only in enroll
            // mode, which is the only mode that calls enroll.
            FaceEnrollViewModel.obtain(this).getResultLiveData().observe(this, this::onEnrollResult);
        }
    }

    private void onEnrollResult(FaceEnrollWrapper result) {
        recognizing.set(false);
        if (result.success) {
            // On success the wrapper is returned to the caller under EXTRA_FACE_ENROLL_RESULT. On
            // failure the error message is shown, the photo is deleted, the camera is stopped and
            // the status view is reset.
            setResult(RESULT_OK, new Intent().putExtra("EXTRA_FACE_ENROLL_RESULT", result));
            finish();
        } else {
            ToastUtils.show(this, result.errorMsg);
            stopRecognize();
            statusLayout.reset();
        }
    }

    @Override
    protected void onDestroy() {
        // The camera is released first. The pending save is then disposed before the last photo is
        // deleted, so the photo is removed only after its work is cancelled.
        releaseCamera();
        disposeRecognize();
        clearLastResult();
        super.onDestroy();
    }

    @Override
    public void onGlobalLayout() {
        // The listener is removed on its first call, so the camera opens at most once from layout
        // events.
        previewView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        if (!PermissionUtils.hasPermission(this, Manifest.permission.CAMERA)) {
            // Request code 4097 must match the check in onPermissionsGranted, which opens the
            // camera once the permission is granted.
            requestPermissions(4097
                    , this, Manifest.permission.CAMERA);
        } else {
            openCamera();
        }
    }

    @Override
    public void onPermissionsDenied(int reqCode, List<String> perms) {
        Logger.d("yzj_face", "on request permission result failed.");
    }

    public boolean shouldRetry() {
        return true;
    }

    @Override
    public void onPermissionsGranted(int reqCode, List<String> perms) {
        if (reqCode == 4097) {
            openCamera();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed and does nothing, so only the close buttons can leave this
            // screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The skip flag is used up once. Every later resume restarts the preview if a controller
        // exists.
        if (skipNextResume) {
            skipNextResume = false;
        } else {
            // Preview restarts whenever a camera controller exists.
            if (cameraController != null) {
                cameraController.startPreview();
            }
        }
    }

    public void startRecognize() {
        skipNextResume = true;
        startTime = System.currentTimeMillis();
        refreshAttendButtons();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Logger.d("yzj_face", "camera preview surface changed.");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger.d("yzj_face", "camera preview surface created.");
        // The orientation listener runs only while the preview surface exists. Its screen angle is
        // read when a picture is taken.
        orientationListener.enable();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger.d("yzj_face", "camera preview surface destroyed.");
        orientationListener.disable();
    }

    public void stopRecognize() {
        // Deletes the last photo and stops the camera, but keeps the controller. This is the reset
        // path after a failed compare or enroll.
        clearLastResult();
        if (cameraController != null) {
            cameraController.stop();
        }
    }

    public void startCapture() {
        if (cameraController != null) {
            cameraController.capture();
        }
    }

    public void disposeRecognize() {
        if (recognizeDisposable != null && !recognizeDisposable.isDisposed()) {
            recognizeDisposable.dispose();
        }
    }

    private void showResultDelayed(final FaceCompareWrapper i) {
        // The 650 ms delay keeps the success or failure status visible before the screen either
        // finishes or resets. The capture flag is cleared only when this runs.
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                recognizing.set(false);
                if (i.compareSuccess && i.isAuthPassed()) {
                    // On success the wrapper is posted on EventBus and also returned as the
                    // activity result under EXTRA_FACE_RECOGNIZE_RESULT.
                    EventBus.getDefault().post(i);
                    Intent data = new Intent();
                    data.putExtra("EXTRA_FACE_RECOGNIZE_RESULT", i);
                    FaceRecognizeActivity.this.setResult(RESULT_OK, data);
                    FaceRecognizeActivity.this.finish();
                } else {
                    stopRecognize();
                    statusLayout.reset();
                }
            }
        }, 650L);
    }
}

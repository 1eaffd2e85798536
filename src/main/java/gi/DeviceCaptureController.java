/*
 * Base for the capture controllers that keeps the output path, the flash state and a lens index
 * without opening a camera; taking a picture, recording and pausing do nothing, and isRecording
 * reports false. Construction posts to the main thread the number of cameras the framework reports
 * and a first preview-shown event for the callback. destroy removes anything still posted.
 */
package gi;

import android.content.Context;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.galvonex.camera.business.FlashState;

import java.io.File;

/**
 * The camera device stand-in that the photo and video controllers share: no lens is opened; the
 * output path, the lens count the framework reports, the flash mode and the lens in use.
 */
public abstract class DeviceCaptureController implements CaptureController {

    protected final CaptureCallback callback;
    protected final Handler handler = new Handler(Looper.getMainLooper());
    private final String outputPath;
    private FlashState flashState = FlashState.AUTO;
    private int cameraId;

    protected DeviceCaptureController(Context context, String outputPath, String extension, CaptureCallback callback) {
        this.callback = callback;
        // With no path given, one is made in the app's external DCIM directory from the current
        // time and the subclass's extension, e.g. "capture_" plus millis plus extension.
        if (TextUtils.isEmpty(outputPath)) {
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_DCIM);
            outputPath = new File(dir, "capture_" + System.currentTimeMillis() + extension).getPath();
        }
        this.outputPath = outputPath;
        // Posted, so the callback hears of the cameras on a later main-loop turn rather than
        // during construction.
        handler.post(() -> {
            callback.onCameraCountChanged(Camera.getNumberOfCameras());
            callback.onPreviewShown(true);
        });
    }

    @Override
    public String getOutputPath() {
        return outputPath;
    }

    @Override
    public void switchCamera() {
        // Cycles the lens index; Math.max keeps the modulus at least 1 when no camera is reported,
        // e.g. with 2 cameras the index runs 0, 1, 0.
        cameraId = (cameraId + 1) % Math.max(1, Camera.getNumberOfCameras());
        callback.onPreviewRestart();
    }

    @Override
    public FlashState getFlashState() {
        return flashState;
    }

    @Override
    public void setFlashState(FlashState state) {
        flashState = state;
    }

    @Override
    public void takePicture() {
    }

    @Override
    public void startRecord() {
    }

    @Override
    public void stopRecord() {
    }

    @Override
    public boolean isRecording() {
        return false;
    }

    @Override
    public void pause() {
    }

    @Override
    public void destroy() {
        // Drops the start-up callbacks if they have not run yet.
        handler.removeCallbacksAndMessages(null);
    }
}

/*
 * Binds the capture screen's views once in the constructor and routes their clicks to the
 * activity, with the shutter going to takePhoto or onClickRecordVideo by photoMode. Later calls
 * from the activity switch the mode, enable or disable controls by recording state, and write the
 * recording's time, progress and status text. state only stores the last value given to
 * setCaptureState; nothing here reads it.
 */
package gi;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.HBIS.yzj.R;
import com.galvonex.camera.business.CaptureState;
import com.galvonex.camera.ui.activity.CameraCaptureActivity;

/**
 * The capture screen's controls: the preview, the shutter (shoot, or record and stop), back, the
 * lens switch, the flash menu, the recording's time and progress and the camera's status line.
 */
public class CapturePresenter {

    /** A recording's progress bar runs to this many milliseconds. */
    private static final int MAX_RECORD_MS = 60_000;

    private final SurfaceView preview;
    private final TextView shutter;
    private final View switchCamera;
    private final View flash;
    private final TextView time;
    private final ProgressBar progress;
    private final TextView status;
    /**
     * False until setPhotoMode is called, so the shutter starts out as the record button.
     */
    private boolean photoMode;
    private CaptureState state = CaptureState.makeVideo;

    @SuppressLint("ClickableViewAccessibility")
    public CapturePresenter(CameraCaptureActivity activity) {
        preview = activity.findViewById(R.id.camera_preview);
        shutter = activity.findViewById(R.id.camera_shutter);
        switchCamera = activity.findViewById(R.id.camera_switch);
        flash = activity.findViewById(R.id.camera_flash);
        time = activity.findViewById(R.id.camera_time);
        progress = activity.findViewById(R.id.camera_progress);
        status = activity.findViewById(R.id.camera_status);
        // The bar's scale is milliseconds, so setProgress takes the recorded duration directly;
        // e.g. 30_000 fills half of it.
        progress.setMax(MAX_RECORD_MS);
        activity.findViewById(R.id.camera_back).setOnClickListener(activity::onBackHint);
        switchCamera.setOnClickListener(activity::onChangeCamera);
        flash.setOnClickListener(activity::onLightForbidden);
        shutter.setOnClickListener(v -> {
            if (photoMode) {
                activity.takePhoto();
            } else {
                activity.onClickRecordVideo(v);
            }
        });
        // Only ACTION_UP asks for focus, at the touch point in the preview's own coordinates;
        // returning true consumes the whole gesture, so the preview's own touch handling does not
        // get it.
        preview.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                activity.onFocusTap(event.getX(), event.getY());
            }
            return true;
        });
    }

    public void setPhotoMode(boolean photoMode) {
        this.photoMode = photoMode;
        // Time and progress only mean something while recording, so photo mode hides them, and the
        // shutter label becomes shoot or record.
        time.setVisibility(photoMode ? View.GONE : View.VISIBLE);
        progress.setVisibility(photoMode ? View.GONE : View.VISIBLE);
        shutter.setText(photoMode ? R.string.camera_shoot : R.string.camera_record);
    }

    public CaptureState setCaptureState(CaptureState state) {
        this.state = state;
        return this.state;
    }

    /** The lens switch and the flash are offered while nothing records. */
    public void updateControls(boolean busy, CaptureController controller) {
        // A null controller counts as not recording, so the controls then follow busy alone.
        boolean recording = controller != null && controller.isRecording();
        switchCamera.setEnabled(!busy && !recording);
        flash.setEnabled(!busy && !recording);
        if (!photoMode) {
            // In photo mode the shutter keeps its shoot label; only video mode flips between stop
            // and record.
            shutter.setText(recording ? R.string.camera_stop : R.string.camera_record);
        }
    }

    public void start() {
        setPreviewVisible(true);
    }

    public void onShow(boolean firstShow) {
        setPreviewVisible(true);
    }

    public void setPreviewVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the surface's place in the layout.
        preview.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void onRecordStarted(CaptureController controller) {
        // A new recording starts its bar at zero, and the controls are refreshed as not busy, so
        // they follow controller.isRecording().
        progress.setProgress(0);
        updateControls(false, controller);
    }

    public void onRecording() {
        status.setText(R.string.camera_record);
    }

    public void setProgress(int durationMs) {
        progress.setProgress(durationMs);
    }

    public void updateTime(String text) {
        time.setText(text);
    }

    public void showTime(String text) {
        time.setText(text);
    }

    public void showStatus(int code, String message) {
        status.setText(message);
    }

    public void hideSwitchCamera() {
        switchCamera.setVisibility(View.GONE);
    }

    /** Runs the action the screen put off (while a permission was asked): the shot or the recording. */
    public void handleAction(int pendingAction, CaptureController controller) {
        // Zero means nothing was put off.
        if (pendingAction == 0) {
            return;
        }
        if (photoMode) {
            controller.takePicture();
        } else if (!controller.isRecording()) {
            controller.startRecord();
        }
    }

    /** The camera stand-in has no lens to focus; the tap is only acknowledged. */
    public void focus(int captureType, int pendingAction, float x, float y) {
    }

    public View getFlashAnchor() {
        return flash;
    }

    public SurfaceView getSurfaceView() {
        return preview;
    }

    public void release() {
        // Drops the preview's touch listener, whose lambda holds the activity.
        preview.setOnTouchListener(null);
    }
}

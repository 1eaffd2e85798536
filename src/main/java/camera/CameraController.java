/*
 * Opens one device camera and shows its preview upright in a SurfaceView. Callers call open, then
 * startPreview, then capture, and release last; open does not start the preview itself. Every
 * outcome goes through the CameraCallback: opened, error, closed, each preview frame and each JPEG
 * picture. The camera, previewing flag, display orientation and facing are set by open and read by
 * the other methods. The Builder collects the settings, and the controller keeps a fixed copy of
 * them.
 */
package camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.List;

/**
 * Drives one device camera (android.hardware.Camera) for a preview view: opens it with the preview
 * size nearest the view's, shows the preview upright for the display rotation, and takes JPEG
 * pictures.
 */
public class CameraController {
    private final Point previewSize;
    private final int rotation;
    private final int cameraId;
    private final boolean mirror;
    private final SurfaceView previewView;
    private final boolean autoFocus;
    private final CameraCallback callback;

    /**
     * Null before open and after release; every public method checks it first.
     */
    private Camera camera;
    private boolean previewing;
    /**
     * Kept from open so that capture can derive the picture's rotation from it.
     */
    private int displayOrientation;
    private boolean front;

    private CameraController(Builder builder) {
        previewSize = builder.previewSize;
        rotation = builder.rotation;
        cameraId = builder.cameraId;
        mirror = builder.mirror;
        previewView = builder.previewView;
        autoFocus = builder.autoFocus;
        callback = builder.callback;
    }

    /**
     * previewView and callback are used without a null check, so both must be set on the Builder
     * first.
     */
    public void open() {
        try {
            camera = Camera.open(cameraId);
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            front = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
            int screenAngle = screenDegrees();
            // Front cameras are mirrored, so their angle counts the other way. Back, sensor 90,
            // screen 0: (90-0+360)%360 = 90. Front, sensor 270, screen 90: (270+90)%360 = 0, and
            // 360-0 = 360 becomes 0 through the outer %360.
            displayOrientation = front ? (360 - (info.orientation + screenAngle) % 360) % 360
                    : (info.orientation - screenAngle + 360) % 360;
            camera.setDisplayOrientation(displayOrientation);
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = nearest(parameters.getSupportedPreviewSizes());
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
            }
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous picture focus is set only if it was asked for and the camera lists it;
            // otherwise the camera keeps its default mode.
            if (autoFocus && focusModes != null
                    && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            camera.setParameters(parameters);
            // Flips only the view. Frames passed to onPreviewFrame and taken pictures come as the
            // camera gives them.
            if (mirror) {
                previewView.setScaleX(-1f);
            }
            camera.setPreviewDisplay(previewView.getHolder());
            camera.setPreviewCallback((data, cam) -> callback.onPreviewFrame(data, cam));
            callback.onCameraOpened(camera, displayOrientation, screenAngle, front);
        } catch (IOException | RuntimeException e) {
            // If the failure came after Camera.open, release also reports onCameraClosed before
            // onCameraError.
            release();
            callback.onCameraError(e);
        }
    }

    public void startPreview() {
        if (camera != null) {
            camera.startPreview();
            previewing = true;
        }
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public void stop() {
        if (camera != null) {
            camera.stopPreview();
            previewing = false;
        }
    }

    /** Takes a picture; the preview stops until startPreview. */
    public void capture() {
        // Taking a picture needs a running preview, so a second call before startPreview does
        // nothing.
        if (camera == null || !previewing) {
            return;
        }
        camera.takePicture(null, null, (data, cam) -> {
            previewing = false;
            // The picture's rotation is the preview's for a back camera and its opposite for a
            // front one: front at 90 gives (360-90)%360 = 270.
            callback.onPictureTaken(data, front ? (360 - displayOrientation) % 360 : displayOrientation, front);
        });
    }

    public void release() {
        if (camera == null) {
            return;
        }
        // The preview is stopped and the frame callback removed before release, so no frame
        // arrives for a released camera.
        stop();
        camera.setPreviewCallback(null);
        camera.release();
        camera = null;
        callback.onCameraClosed();
    }

    /**
     * Any value other than the three rotations, including ROTATION_0, counts as 0 degrees.
     */
    private int screenDegrees() {
        switch (rotation) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /** The supported size whose area is nearest the view's (sizes are in sensor orientation). */
    private Camera.Size nearest(List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty() || previewSize == null) {
            return null;
        }
        // The area is a long so that the product of two large ints cannot overflow.
        long wanted = (long) previewSize.x * previewSize.y;
        Camera.Size best = null;
        for (Camera.Size size : sizes) {
            // The strict < keeps the earliest size on ties. For a view of 1080x1920 (2,073,600),
            // 1920x1080 matches exactly and beats 1280x720.
            if (best == null || Math.abs((long) size.width * size.height - wanted)
                    < Math.abs((long) best.width * best.height - wanted)) {
                best = size;
            }
        }
        return best;
    }

    /**
     * Fields left unset stay 0, false or null: camera id 0, ROTATION_0, no mirror and no
     * autofocus.
     */
    public static class Builder {
        private Point previewSize;
        private int rotation;
        private int cameraId;
        private boolean mirror;
        private SurfaceView previewView;
        private boolean autoFocus;
        private CameraCallback callback;

        public Builder previewSize(Point previewSize) {
            this.previewSize = previewSize;
            return this;
        }

        /** The display rotation (Surface.ROTATION_*). */
        public Builder rotation(int rotation) {
            this.rotation = rotation;
            return this;
        }

        public Builder cameraId(int cameraId) {
            this.cameraId = cameraId;
            return this;
        }

        /** Shows the preview mirrored. */
        public Builder mirror(boolean mirror) {
            this.mirror = mirror;
            return this;
        }

        public Builder previewView(SurfaceView previewView) {
            this.previewView = previewView;
            return this;
        }

        public Builder autoFocus(boolean autoFocus) {
            this.autoFocus = autoFocus;
            return this;
        }

        public Builder callback(CameraCallback callback) {
            this.callback = callback;
            return this;
        }

        public CameraController build() {
            return new CameraController(this);
        }
    }
}

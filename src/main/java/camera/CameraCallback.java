package camera;

import android.hardware.Camera;

/** What a CameraController reports, on the thread that drives it (the main thread). */
public interface CameraCallback {
    void onCameraOpened(Camera camera, int previewRotation, int screenAngle, boolean isFrontCamera);

    void onCameraClosed();

    void onCameraError(Exception e);

    void onPreviewFrame(byte[] frame, Camera camera);

    /** A JPEG picture; cameraRotation turns it upright. */
    void onPictureTaken(byte[] data, int cameraRotation, boolean isFrontCamera);
}

package gi;

import android.graphics.Bitmap;
import android.view.SurfaceView;

/**
 * What a capture controller tells its screen.
 */
public interface CaptureCallback {

    /** The surface the preview is drawn on. */
    SurfaceView getPreviewSurface();

    void onCameraCountChanged(int count);

    void onPreviewShown(boolean isFirstShow);

    void onPreviewHidden(boolean isFirstHide);

    void onPreviewRestart();

    void onStatusChanged(int status, String message);

    /** A photo was written to the output path (touched) or could not be (errorCode). */
    void onSaveResult(boolean touched, int errorCode);

    void onPhotoCaptured(boolean success, Bitmap photo, boolean isLocalPhoto, int errorCode, int filterType);

    void onRecordStart();

    /** Milliseconds recorded so far. */
    void onRecordProgress(long duration);

    void onRecordFinished(String videoPath, long fileSize);

    void onRecordReset();

    void onStorageError();

    void onError(int errorCode, String errorMsg);
}

/*
 * Saves a fixed 640 x 480 grey JPEG, at quality 90, to the output path and reports to the
 * callback.
 */
package ji;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import gi.CaptureCallback;
import gi.DeviceCaptureController;

/**
 * Photo capture on the camera stand-in: a shot is a solid grey picture (640 x 480 JPEG) written
 * to the output path.
 */
public class PhotoCaptureController extends DeviceCaptureController {

    public PhotoCaptureController(Context context, String outputPath, CaptureCallback callback) {
        super(context, outputPath, ".jpg", callback);
    }

    @Override
    public void takePicture() {
        Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF808080);
        File file = new File(getOutputPath());
        // Missing parent folders are made first, so opening the file does not fail on them.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            // A failed write reports save failure with code 1 and returns, so onPhotoCaptured is
            // never called.
            callback.onSaveResult(false, 1);
            return;
        }
        // The in-memory bitmap is reported first, then the successful save.
        callback.onPhotoCaptured(true, photo, false, 0, 0);
        callback.onSaveResult(true, 0);
    }
}

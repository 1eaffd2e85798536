package app.web.files;

import android.app.Activity;
import android.media.MediaScannerConnection;

import com.galvonex.utils.MediaFileUtils;

/**
 * Handles a photo the camera took for a web page: stamps its date into the EXIF data so the
 * album sorts it by capture time, and has the media store index it.
 */
final class CapturedPhotoHandler {

    private CapturedPhotoHandler() {
    }

    static void handle(Activity activity, String path) {
        MediaFileUtils.writeExifDate(path);
        MediaScannerConnection.scanFile(activity.getApplicationContext(), new String[]{path}, null, null);
    }
}

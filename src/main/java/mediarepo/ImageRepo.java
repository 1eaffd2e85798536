/*
 * Pages of the device's pictures from MediaStore's image collection, each row turned into a
 * PictureFile built from its path and MIME type.
 */
package mediarepo;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.galvonex.mediapicker.bean.BMediaFile;
import com.galvonex.mediapicker.bean.PictureFile;

/** The device's pictures. */
public class ImageRepo extends MediaRepo {
    @Override
    protected Uri collection() {
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    protected BMediaFile toMediaFile(Cursor cursor, String path, String mime) {
        return new PictureFile(path, mime);
    }
}

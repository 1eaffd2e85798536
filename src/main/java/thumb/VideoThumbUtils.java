package thumb;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

/**
 * Video thumbnails in the system's media store.
 */
public final class VideoThumbUtils {

    private VideoThumbUtils() {
    }

    /** The file of the thumbnail with this id in the store of video thumbnails; null when it has none. */
    @SuppressWarnings("deprecation")
    public static String getThumbPath(Context context, long thumbId) {
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Thumbnails.DATA}, MediaStore.Video.Thumbnails._ID + "=?",
                new String[]{String.valueOf(thumbId)}, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}

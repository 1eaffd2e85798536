/*
 * Pages of the device's videos, filtered by duration through the selection and its arguments, each
 * row becoming a VideoFile.
 */
package mediarepo;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.galvonex.mediapicker.bean.BMediaFile;
import com.galvonex.mediapicker.bean.VideoFile;

/** The device's videos within the duration range set (ms; 0 means no bound). */
public class VideoRepo extends MediaRepo {

    private long minDuration;
    private long maxDuration;

    public void setDurationRange(long minDuration, long maxDuration) {
        this.minDuration = minDuration;
        this.maxDuration = maxDuration;
    }

    @Override
    protected Uri collection() {
        return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    protected String selection() {
        // The lower bound always applies (0 by default, so any length), and the upper bound only
        // when above 0. For example, setDurationRange(3000, 0) gives duration>=? with [3000].
        return MediaStore.Video.Media.DURATION + ">=?"
                + (maxDuration > 0 ? " AND " + MediaStore.Video.Media.DURATION + "<=?" : "");
    }

    @Override
    protected String[] selectionArgs() {
        return maxDuration > 0
                ? new String[]{String.valueOf(minDuration), String.valueOf(maxDuration)}
                : new String[]{String.valueOf(minDuration)};
    }

    @Override
    protected BMediaFile toMediaFile(Cursor cursor, String path, String mime) {
        // Column 0 is _ID in MediaRepo's projection.
        return new VideoFile(path, mime, cursor.getLong(0));
    }
}

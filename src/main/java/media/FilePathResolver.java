package media;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

import java.io.File;

/**
 * Media files to send or show: the local file a picked path stands for, and a video's first-frame
 * thumbnail.
 */
public final class FilePathResolver {

    private FilePathResolver() {
    }

    /** The absolute path of a picked file (a file:// uri becomes its path); null when it does not exist. */
    public static String resolvePath(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path.startsWith("file://") ? path.substring(7) : path);
        return file.exists() ? file.getAbsolutePath() : null;
    }

    /** kind is a MediaStore.Images.Thumbnails kind (1 mini); null when the video cannot be read. */
    @SuppressWarnings("deprecation")
    public static Bitmap createVideoThumbnail(String path, int kind) {
        return ThumbnailUtils.createVideoThumbnail(path, kind);
    }
}

package files;

import android.net.Uri;
import android.text.TextUtils;

import com.galvonex.utils.AppDirs;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * The images light apps pick or take: each is copied into the light app's own web image
 * directory (AppDirs.getUserImageWebViewPath), where the page's local resource urls find it.
 */
public final class LightAppImageCopier {

    private LightAppImageCopier() {
    }

    /** Copies the image into the light app's image directory; its path there, or the original when it cannot be copied. */
    public static String prepareImage(String path, String appId) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        File source = new File(path);
        File target = new File(AppDirs.getUserImageWebViewPath(appId), source.getName());
        if (source.getAbsolutePath().equals(target.getAbsolutePath())) {
            return path;
        }
        try {
            FileUtils.copyFile(source, target);
            return target.getAbsolutePath();
        } catch (IOException e) {
            return path;
        }
    }

    public static String copyToCache(String path, String appId) {
        return prepareImage(path, appId);
    }

    public static String resolveWithTag(String path, String tag) {
        return prepareImage(path, tag);
    }

    public static String resolvePath(String path, String appId) {
        return prepareImage(path, appId);
    }

    /** The file behind a path or file:// url, as a path. */
    public static String toLocalPath(String path) {
        return path != null && path.startsWith("file://") ? Uri.parse(path).getPath() : path;
    }

    /** The image to read for a path: the file itself, when it is there. */
    public static String resolve(String path, String appId) {
        String local = toLocalPath(path);
        return local != null && new File(local).isFile() ? local : null;
    }

    public static String resolve(String path, int size) {
        return resolve(path, String.valueOf(size));
    }

    public static String getImagePath(String path, String appId) {
        return resolve(path, appId);
    }
}

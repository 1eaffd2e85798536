package attend;

import android.os.Environment;

import com.galvonex.utils.AppDirs;

import java.io.File;
import java.util.List;

import util.FileUtils2;

/**
 * Media helpers of the sign screens: the originals of the sign pictures are kept in the
 * attendance picture cache (a folder under the pictures folder) while the device's storage can
 * be written.
 */
public final class AttendMediaUtils {

    private AttendMediaUtils() {
    }

    public static boolean isCacheEnabled() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Copies the original at path into the cache; a copy already there is replaced when overwrite. */
    public static void cacheOriginal(String path, boolean overwrite) {
        if (!FileUtils2.isFileExists(path)) {
            return;
        }
        File source = new File(path);
        File dir = new File(AppDirs.getPictureDir(), "attend");
        File target = new File(dir, source.getName());
        if (source.equals(target) || (target.exists() && !overwrite)) {
            return;
        }
        dir.mkdirs();
        FileUtils2.copyFile(source, target);
    }

    public static boolean isNotEmpty(List<?> list) {
        return list != null && !list.isEmpty();
    }
}

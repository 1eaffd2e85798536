/*
 * Static helpers for audio cache files kept in one directory: lookup, creation with directory
 * setup, deletion, existence checks, and a duration string estimated from file size. findFile
 * returns null for a missing file, and hasCachedFile and deleteFile build on that.
 */
package voice.audio;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

public class AudioFileUtils {

    /**
     * Returns true for any existing path, including a regular file; false only when mkdirs fails
     * to create it.
     */
    private static boolean ensureDirectory(File path) {
        if (!path.exists()) {
            path.mkdirs();
            if (!path.exists()) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasCachedFile(String directory, String fileName) {
        File file = findFile(directory, fileName);
        return (file != null && file.exists() && file.length() > 0);
    }

    private static boolean resetDirectory(String directory) {
        if (TextUtils.isEmpty(directory))
            return false;

        File dir = new File(directory);
        if (!ensureDirectory(dir)) {
            return false;
        }

        // A regular file sitting at the directory path is deleted and a real directory created in
        // its place.
        if (!dir.isDirectory()) {
            if (!dir.delete()) {
                return false;
            }
        }

        if (!ensureDirectory(dir)) {
            return false;
        }

        return true;
    }


    public static void deleteFile(String direclory, String fileName) {
        File file = findFile(direclory, fileName);
        if (file == null || !file.exists()) {
            return;
        }

        file.delete();
    }

    public static String getAudioDuration(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return "0.0";
        }
        // Duration is derived from byte count only; for example 32000 bytes gives 32000 * 8 /
        // 256000 * 10 = 10.0, formatted as "10.0".
        float second = ((float) file.length() * 8) / 256000 * 10;
        // The ".0" pattern keeps one fractional digit and no forced integer digit, so 0.5 formats
        // as ".5".
        DecimalFormat format = new DecimalFormat(".0");
        return format.format(second);
    }

    /**
     * An existing file is returned as is, not emptied; null means the directory could not be set
     * up or the file not created.
     */
    public static File createFile(String directory, String fileName) {
        if (!resetDirectory(directory))
            return null;

        File file = new File(directory, fileName);
        if (file.exists()) {
            return file;
        } else {
            try {
                file.createNewFile();
            } catch (IOException e) {
                return null;
            }
        }
        return file;
    }

    public static File getExistingFile(String filePath) {
        if (TextUtils.isEmpty(filePath))
            return null;

        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }

        return file;
    }

    public static File findFile(String direclory, String fileName) {
        File file = new File(direclory, fileName);
        if (!file.exists()) {
            return null;
        } else {
            return file;
        }
    }
}

package sidemenu;

import android.app.Activity;

import java.io.File;

import app.util.FolderCleaner;

/**
 * Idle-time file upkeep of the main screen: the app's temp folder (cache/temp) is emptied once it
 * holds more than 50 MB, or always when forced.
 */
public final class TempFolderCleaner {
    private static final long KEEP_BYTES = 50L * 1024 * 1024;

    private TempFolderCleaner() {
    }

    public static void init(Activity activity, boolean force) {
        File temp = new File(activity.getCacheDir(), "temp");
        if (force || size(temp) > KEEP_BYTES) {
            FolderCleaner.clear(activity, temp.getAbsolutePath());
        }
    }

    private static long size(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += size(child);
            }
        }
        return total;
    }
}

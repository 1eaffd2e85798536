package app.util;

import android.content.Context;

import java.io.File;

/**
 * Empties a folder of the app (on logout: the audio folder, the staged send files).
 */
public final class FolderCleaner {

    private FolderCleaner() {
    }

    public static void clear(Context context, String dirPath) {
        File[] files = new File(dirPath).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            delete(file);
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}

package com.galvonex.filestore;

import android.content.Context;

import java.io.File;

/**
 * The app's stored files: clearMediaCache empties the cached pictures, voice and video
 * (cache/media).
 */
public final class FileStoreUtils {

    private FileStoreUtils() {
    }

    public static void clearMediaCache(Context context) {
        delete(new File(context.getCacheDir(), "media"));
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

package com.galvonex.filestore;

import android.content.Context;

import java.io.File;

import app.util.FolderCleaner;

/**
 * The app's stored files: clearMediaCache empties the cached pictures, voice and video
 * (cache/media).
 */
public final class FileStoreUtils {

    private FileStoreUtils() {
    }

    public static void clearMediaCache(Context context) {
        FolderCleaner.clear(context, new File(context.getCacheDir(), "media").getAbsolutePath());
    }
}

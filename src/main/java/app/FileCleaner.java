package app;

import android.content.Context;

import java.io.File;

import app.util.FolderCleaner;

/**
 * On logout: the leaving user's temp files (cache/temp) are deleted.
 */
public final class FileCleaner {

    private FileCleaner() {
    }

    public static void clear(Context context) {
        FolderCleaner.clear(context, new File(context.getCacheDir(), "temp").getAbsolutePath());
    }
}

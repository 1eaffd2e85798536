package app.util;

import android.content.Context;

import java.util.Collection;

import config.AppContextHolder;

/**
 * The application context, its strings, and the empty check on collections, for the app.util
 * helpers (PrefsStore, FileHelper, ScreenshotUtils, WeiboShareHelper).
 */
public final class AppUtilContext {

    private AppUtilContext() {
    }

    public static Context getContext() {
        return AppContextHolder.getContext();
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}

package common;

import config.AppContextHolder;

/** Screen and status bar sizes of the application's display, in pixels. */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth() {
        return AppContextHolder.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return AppContextHolder.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight() {
        return DensityUtils.getStatusBarHeight(AppContextHolder.getContext());
    }

    /** Called after the recent emojis are cleared; their pages are Room LiveData and refresh themselves, so nothing here is kept. */
    public static void update(int count) {
    }
}

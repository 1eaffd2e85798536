package thread;

import android.content.Context;
import android.util.DisplayMetrics;

import config.AppContextHolder;

/** The minimum width of chat media, and the time of the last login. */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    /** A third of the screen's shorter side, in pixels. */
    public static int getMinWidth() {
        DisplayMetrics dm = AppContextHolder.getContext().getResources().getDisplayMetrics();
        return Math.min(dm.widthPixels, dm.heightPixels) / 3;
    }

    public static void saveLoginTime(long time) {
        AppContextHolder.getContext().getSharedPreferences("login_state", Context.MODE_PRIVATE)
                .edit().putLong("login_time", time).apply();
    }
}

package homeui;

import android.app.Activity;

/**
 * Status bar of the main screen: a colour with dark icons over the light tabs.
 */
public final class StatusBarUtils {

    private StatusBarUtils() {
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        statusbar.StatusBarUtils.setStatusBarColorRes(activity, colorRes, true);
    }
}

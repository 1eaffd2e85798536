/*
 * Reads the status bar height in pixels from the system dimension resource, or 0 when the platform
 * lacks it.
 */
package device;

import android.content.res.Resources;

/**
 * The system bars' sizes.
 */
public final class BarUtils {
    private BarUtils() {
    }

    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}

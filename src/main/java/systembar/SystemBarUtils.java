package systembar;

import android.app.Activity;
import android.view.View;

import statusbar.StatusBarUtils;

/**
 * Status bar size for the title bar: its height, and the bar layout's heights
 * (ui.layout.StatusBarUtils.applyLayoutHeights).
 */
public final class SystemBarUtils {

    private SystemBarUtils() {
    }

    public static int getStatusBarHeight(Activity activity) {
        return StatusBarUtils.getStatusBarHeight(activity);
    }

    public static void adjustForStatusBar(View view, boolean withStatusBar) {
        ui.layout.StatusBarUtils.applyLayoutHeights(view, withStatusBar);
    }
}

package screen;

import android.app.Activity;

import app.fontscale.FontScaleManager;

/**
 * Applies the app's font grade and care mode (FontScaleManager) to an activity's display metrics
 * before its layout is inflated.
 */
public final class ScreenAdapter {

    private ScreenAdapter() {
    }

    public static void apply(Activity activity) {
        FontScaleManager.INSTANCE.adjustResources(activity.getResources(), null);
    }
}

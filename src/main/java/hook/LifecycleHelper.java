package hook;

import android.app.Activity;
import android.os.Bundle;

import log.Logger;

/**
 * Lifecycle trace of the app's activities, called by BaseFragmentActivity before the platform's
 * onCreate.
 */
public final class LifecycleHelper {

    private LifecycleHelper() {
    }

    public static void onCreate(Activity activity, Bundle savedInstanceState) {
        Logger.info("yzj-lifecycle", activity.getClass().getSimpleName()
                + (savedInstanceState == null ? " created" : " recreated from saved state"));
    }
}

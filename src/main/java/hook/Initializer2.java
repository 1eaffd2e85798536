package hook;

import android.app.Activity;

import app.AppContext;

/**
 * Makes sure the application context the app's helpers read (AppContextHolder) is set before an
 * activity's onCreate runs.
 */
public final class Initializer2 {

    private Initializer2() {
    }

    public static void init(Activity activity) {
        AppContext.init(activity.getApplication());
    }
}

package boot;

import android.app.Application;
import android.util.Log;

/**
 * Boot step of the global start (GlobalSyncStartup), after the cross-module router is set up.
 */
public final class BootHelper {

    private BootHelper() {
    }

    public static void init(Application application) {
        Log.i("yzj-base-startupdoctor", "boot " + application.getPackageName());
    }
}

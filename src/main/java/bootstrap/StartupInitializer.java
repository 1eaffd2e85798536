package bootstrap;

import android.app.Application;
import android.util.Log;

/**
 * Last step of the start, on an io thread after the whole sync chain (GlobalAsyncStartup).
 */
public final class StartupInitializer {

    private StartupInitializer() {
    }

    public static void init(Application application) {
        Log.i("yzj-base-startupdoctor", "startup done in " + application.getPackageName());
    }
}

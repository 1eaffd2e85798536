package com.galvonex.utils;

import android.app.Application;
import android.util.Log;

/**
 * Stand-in for the plugin framework started after privacy consent (PrivacyAsyncStartup): no
 * plugin is installed in this build, so it only notes that it was started.
 */
public final class PluginUtils {

    private static volatile boolean initialized;

    private PluginUtils() {
    }

    public static void init(Application application) {
        initialized = true;
        Log.i("PluginUtils", "init " + application.getPackageName());
    }

}

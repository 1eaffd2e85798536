package com.galvonex.utils;

import android.app.Application;

import app.util.ResourceUtils;

/**
 * Holds the application for helpers that run before an activity exists (set in GlobalSyncStartup).
 */
public final class AppUtils {

    private static Application application;

    private AppUtils() {
    }

    public static void init(Application app) {
        application = app;
    }

    /** Whether the app of that package is installed on the device. */
    public static boolean isAppInstalled(String packageName) {
        return ResourceUtils.isAppInstalled(application, packageName);
    }

}

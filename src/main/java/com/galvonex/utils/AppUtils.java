package com.galvonex.utils;

import android.app.Application;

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

}

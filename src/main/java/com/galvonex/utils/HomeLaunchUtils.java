package com.galvonex.utils;

import tracking.ColdStartTracker;

/**
 * Marks when the main screen was created on this launch (for the start timing).
 */
public final class HomeLaunchUtils {

    private HomeLaunchUtils() {
    }

    public static void onHomeCreate() {
        ColdStartTracker.mark("home_create");
    }
}

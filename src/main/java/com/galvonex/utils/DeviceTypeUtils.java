package com.galvonex.utils;

import android.content.Context;
import android.content.res.Configuration;

import java.lang.reflect.Method;

/** Tells tablets from phones (checked once at start-up) and reads system properties. */
public final class DeviceTypeUtils {

    private static boolean tablet;

    private DeviceTypeUtils() {
    }

    /** A large or extra-large screen, or a "tablet" build characteristic, makes a tablet. */
    public static void checkTablet(Context context) {
        int size = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        tablet = size >= Configuration.SCREENLAYOUT_SIZE_LARGE
                || getSystemProperty("ro.build.characteristics").contains("tablet");
    }

    public static boolean isTabletDevice() {
        return tablet;
    }

    /** The value of the system property, or "" when it cannot be read. */
    public static String getSystemProperty(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            Object value = get.invoke(null, key);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }
}

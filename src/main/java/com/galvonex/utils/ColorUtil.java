package com.galvonex.utils;

import android.graphics.Color;
import android.text.TextUtils;

/** Colours given as text ("#RRGGBB", "#AARRGGBB", names Color knows). */
public final class ColorUtil {

    private ColorUtil() {
    }

    /** The colour the text names, or fallback when it is empty or no colour. */
    public static int parseColorOr(String color, int fallback) {
        if (TextUtils.isEmpty(color)) {
            return fallback;
        }
        try {
            return Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}

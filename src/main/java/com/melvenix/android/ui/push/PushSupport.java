package com.melvenix.android.ui.push;

import android.content.Context;

import app.util.RomUtils;

/**
 * Which vendor push channel the device offers.
 */
public final class PushSupport {

    private PushSupport() {
    }

    /** vivo push runs on vivo ROMs. */
    public static boolean isVivoPush(Context context) {
        return RomUtils.isVivo();
    }
}

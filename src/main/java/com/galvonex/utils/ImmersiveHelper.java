package com.galvonex.utils;

import android.app.Activity;

import statusbar.StatusBarUtils;

/** Lets an activity's content draw under a see-through status bar. */
public class ImmersiveHelper {
    private final Activity activity;

    public ImmersiveHelper(Activity activity) {
        this.activity = activity;
    }

    public void apply() {
        StatusBarUtils.setTransparent(activity);
    }
}

package com.melvenix.android.integration;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * The app's image loading setup; on low memory the decoded images are dropped.
 */
public final class GlideConfiguration {

    private GlideConfiguration() {
    }

    public static void clearMemory(Context context) {
        Glide.get(context).clearMemory();
    }
}

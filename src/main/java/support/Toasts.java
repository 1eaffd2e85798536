/*
 * Shows text as a short toast by passing it to ToastUtils.
 */
package support;

import android.content.Context;

import app.util.ToastUtils;

/**
 * A short toast (app.util.ToastUtils).
 */
public final class Toasts {

    private Toasts() {
    }

    public static void show(Context context, String text) {
        ToastUtils.show(context, text);
    }
}

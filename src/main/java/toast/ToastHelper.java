package toast;

import android.content.Context;

import app.util.ToastUtils;

/**
 * Shows a short toast with a message given as text.
 */
public final class ToastHelper {

    private ToastHelper() {
    }

    public static void show(Context context, String text) {
        ToastUtils.show(context, text);
    }
}

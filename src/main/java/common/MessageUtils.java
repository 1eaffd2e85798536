package common;

import app.util.ToastUtils;

/**
 * Tells the person a short message (a toast) from any screen.
 */
public final class MessageUtils {

    private MessageUtils() {
    }

    public static void show(String msg) {
        ToastUtils.show(msg);
    }
}

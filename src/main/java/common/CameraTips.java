package common;

import app.util.ToastUtils;

/**
 * A tip shown (as a toast) while the camera opens for a sign photo.
 */
public final class CameraTips {

    private CameraTips() {
    }

    public static void show(String msg) {
        ToastUtils.show(msg);
    }
}

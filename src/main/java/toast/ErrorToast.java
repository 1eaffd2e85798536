package toast;

import android.app.Activity;

import app.util.ToastUtils;

/** Shows an error message as a toast. */
public final class ErrorToast {

    private ErrorToast() {
    }

    public static void show(Activity activity, String message) {
        ToastUtils.showErrorToast(activity, message);
    }
}

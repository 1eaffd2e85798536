/*
 * Works through InputMethodManager on the view that holds focus. Showing needs a focused view,
 * while hiding falls back to the window's decor view, so hiding still works when nothing has
 * focus.
 */
package device;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard.
 */
public final class InputMethodUtils {
    private InputMethodUtils() {
    }

    public static void showSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view there is nothing to attach the keyboard to, so nothing is shown.
        if (focus != null) {
            manager(activity).showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        hideSoftInputFromView(focus != null ? focus : activity.getWindow().getDecorView());
    }

    public static void hideSoftInputFromView(View view) {
        manager(view.getContext()).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private static InputMethodManager manager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}

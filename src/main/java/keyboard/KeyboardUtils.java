/*
 * Hides the soft keyboard through the system input method service, and tells from the window's IME
 * insets whether it is visible; hide only forwards to hideKeyboard, which forwards to
 * hideSoftInput.
 */
package keyboard;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Hides the soft keyboard (of a view, or of an activity's focused view) and tells whether it shows.
 */
public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Activity activity) {
        View focused = activity.getCurrentFocus();
        // Without a focused view, the decor view supplies the window token, so the keyboard is
        // still asked to hide.
        hideSoftInput(focused != null ? focused : activity.getWindow().getDecorView());
    }

    public static void hide(Activity activity) {
        hideKeyboard(activity);
    }

    public static boolean isKeyboardShowing(Activity activity) {
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(activity.getWindow().getDecorView());
        // Missing insets count as the keyboard not showing.
        return insets != null && insets.isVisible(WindowInsetsCompat.Type.ime());
    }
}

package helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Activity clean-up shared by screens with text input.
 */
public class ActivityHelper {

    /** Closes the soft keyboard a destroyed screen may have left open. */
    public static void onActivityDestroyed(Activity activity) {
        View decor = activity.getWindow() == null ? null : activity.getWindow().peekDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (decor != null && imm != null) {
            imm.hideSoftInputFromWindow(decor.getWindowToken(), 0);
        }
    }
}

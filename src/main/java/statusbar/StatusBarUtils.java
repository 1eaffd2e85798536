/*
 * Sets the status bar colour, icon style and transparency of an activity's window. Colour setters
 * clear FLAG_TRANSLUCENT_STATUS and add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS before setting the
 * colour, because the window paints its own status bar colour only with those flags; icon style
 * goes through the decor view's system UI flags. Many public methods are same-signature aliases
 * that forward to setStatusBarColorRes, setStatusBarColor, setLightMode or setTransparent, so a
 * behaviour change belongs in those four.
 */
package statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour and icon style of an activity. "dark" means dark icons (for a light bar);
 * "transparent" and "immersive" let the content draw under a see-through bar.
 */
public final class StatusBarUtils {

    private StatusBarUtils() {
    }

    public static int getStatusBarHeight(Activity activity) {
        // The height comes from the platform dimen "status_bar_height"; 0 is returned when the
        // platform defines no such resource.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Sets the bar colour (an ARGB value) and the icon style. */
    public static void setStatusBarArgb(Activity activity, int color, boolean dark) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // With the translucent flag set the window would ignore the colour set below.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        // Icons are set in the same call, so callers get colour and icon style together.
        setLightMode(activity, dark);
    }

    public static void setStatusBarColorRes(Activity activity, int colorRes, boolean dark) {
        if (activity != null) {
            // The resource is resolved with Resources.getColor on the activity's resources and
            // then handled as an ARGB value.
            setStatusBarArgb(activity, activity.getResources().getColor(colorRes), dark);
        }
    }

    public static void setStatusBarColor(Activity activity, int colorRes, boolean dark) {
        // These wrappers differ only in name; each ends in setStatusBarColorRes.
        setStatusBarColorRes(activity, colorRes, dark);
    }

    public static void setStatusBarColorAndMode(Activity activity, int colorRes, boolean dark) {
        setStatusBarColorRes(activity, colorRes, dark);
    }

    public static void setColor(Activity activity, int colorRes, boolean dark) {
        setStatusBarColorRes(activity, colorRes, dark);
    }

    public static void setStatusBarStyle(Activity activity, int colorRes, boolean dark) {
        setStatusBarColorRes(activity, colorRes, dark);
    }

    /** Sets the bar colour and keeps the icon style. */
    public static void setStatusBarColor(Activity activity, int colorRes) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Unlike setStatusBarArgb, the icon flags are left as they are.
        window.setStatusBarColor(activity.getResources().getColor(colorRes));
    }

    public static void setStatusBarColorCompat(Activity activity, int colorRes) {
        // Both wrappers end in the two-argument setStatusBarColor.
        setStatusBarColor(activity, colorRes);
    }

    public static void setHomeStatusBarColor(Activity activity, int colorRes) {
        setStatusBarColor(activity, colorRes);
    }

    /** Dark icons on (for a light bar) or off. */
    public static void setLightMode(Activity activity, boolean dark) {
        // The light status bar flag exists from API 23 on; on older devices the call changes
        // nothing.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // The current flags are read and only the light-bar bit is toggled, so other system UI
        // flags on the decor are kept.
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public static void setDarkStatusBar(Activity activity, boolean darkFont) {
        setLightMode(activity, darkFont);
    }

    /** A transparent bar with the content laid out under it. */
    public static void setTransparent(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        // LAYOUT_FULLSCREEN lays the content out from the top of the screen, under the bar, and
        // LAYOUT_STABLE keeps the insets fixed; callers can pad with getStatusBarHeight.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void makeTransparent(Activity activity) {
        // Every wrapper from here to setup ends in setTransparent.
        setTransparent(activity);
    }

    public static void setTranslucentStatusBar(Activity activity) {
        setTransparent(activity);
    }

    public static void setImmersive(Activity activity) {
        setTransparent(activity);
    }

    public static void enableImmersive(Activity activity) {
        setTransparent(activity);
    }

    public static void apply(Activity activity) {
        setTransparent(activity);
    }

    public static void setup(Activity activity) {
        setTransparent(activity);
    }

    /** True when the content is laid out under the status bar. */
    public static boolean isTransparent(Activity activity) {
        if (activity == null) {
            return false;
        }
        Window window = activity.getWindow();
        // Either the fullscreen layout flag set by setTransparent or a translucent-status window
        // flag counts, since both put content under the bar.
        return (window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0
                || (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
    }

    /** The view when the event (in the view's own coordinates) falls on it while it is shown, else null. */
    public static View getViewTouchedByEvent(View view, MotionEvent event) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        float x = event.getX();
        float y = event.getY();
        // The right and bottom edges are exclusive: on a view 100 px wide, x 99.5 hits and x 100
        // gives null; negative coordinates miss too.
        return x >= 0 && y >= 0 && x < view.getWidth() && y < view.getHeight() ? view : null;
    }
}

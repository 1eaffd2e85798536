/*
 * Every dp conversion to int goes through dp2px, which multiplies by the display density and
 * rounds half up; the other dp methods forward to it under other names or with a minimum. density
 * takes the given context, else the application's from AppContextHolder, else the system
 * resources, so those conversions work with no context at all. sp2px and toPixels fall back only
 * to the application context, and the screen-size methods need a real context.
 */
package common;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import config.AppContextHolder;

/** dp/px conversion and screen sizes. Calls without a context use the application's. */
public class DensityUtils {

    protected DensityUtils() {
    }

    private static float density(Context context) {
        Context c = context != null ? context : AppContextHolder.getContext();
        // Last resort when neither context is available.
        return c != null ? c.getResources().getDisplayMetrics().density
                : Resources.getSystem().getDisplayMetrics().density;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncation rounds to nearest for positive values: 10 dp at density
        // 2.75 gives 27.5 + 0.5, truncated to 28.
        return (int) (dp * density(context) + 0.5f);
    }

    public static int dp2px(float dp) {
        return dp2px(null, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dip2px(float dp) {
        return dp2px(null, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(null, dp);
    }

    public static int toPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    /**
     * The int is widened to float, so this is the same conversion as the float overload.
     */
    public static int toPx(Context context, int dp) {
        return dp2px(context, dp);
    }

    public static float toPixels(Context context, float dp) {
        // Unlike dp2px this returns the unrounded float: 10 dp at density 2.75 gives 27.5.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                (context != null ? context : AppContextHolder.getContext()).getResources().getDisplayMetrics());
    }

    /** Pixels of dp, but never of less than minDp. */
    public static int dpWithMin(Context context, float dp, float minDp) {
        // The minimum applies before conversion: dp 4 with minDp 8 converts 8 dp.
        return dp2px(context, Math.max(dp, minDp));
    }

    public static int dpToPx(Context context, float dp, float minDp) {
        return dpWithMin(context, dp, minDp);
    }

    public static int dp2pxInContext(Context context, float dp, float minDp) {
        return dpWithMin(context, dp, minDp);
    }

    public static int px2dip(Context context, float px) {
        // Same rounding in reverse: 28 px at density 2.75 gives 10.18 + 0.5, truncated to 10.
        return (int) (px / density(context) + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        Context c = context != null ? context : AppContextHolder.getContext();
        // scaledDensity makes the result follow the user's font size setting as well as the
        // density.
        return (int) (sp * c.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // A resource that is not found gives id 0, which becomes a height of 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}

/*
 * Measures the status bar and action bar heights once, caches them in static fields and uses them
 * to size and offset header views. It also builds the rotation animations for expand and collapse
 * arrows. Each height getter first runs initBarSizes, so the first call with a context fills the
 * cache and later calls return the stored values. Conversions between dp and pixels here use the
 * density reported by ICareService.
 */
package ui.layout;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import androidx.annotation.NonNull;

import com.galvonex.care.service.ICareService;

public final class StatusBarUtils {


    /**
     * Sets the view's height to the action bar height and, when isTemp is true, its top margin to
     * the status bar height. setLayoutParams runs only if a value changed, which avoids an
     * unneeded layout pass. The view's layout params must be MarginLayoutParams, or the cast
     * throws.
     */
    public static void applyLayoutHeights(View view, boolean isTemp) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        boolean changed = false;
        if (layoutParams.height != StatusBarUtils.getActionBarHeight(view.getContext())) {
            layoutParams.height = StatusBarUtils.getActionBarHeight(view.getContext());
            changed = true;
        }
        if (isTemp && layoutParams.topMargin != StatusBarUtils.getStatusBarHeight(view.getContext())) {
            layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(view.getContext());
            changed = true;
        }
        if (changed) {
            view.setLayoutParams(layoutParams);
        }
    }

    public static int getActionBarHeight(@NonNull Context context) {
        initBarSizes(context);
        return actionBarHeight;
    }

    public static int getActionBarHeightDp(@NonNull Context context) {
        initBarSizes(context);
        return actionBarHeightDp;
    }

    public static int getStatusBarHeight(Context context) {
        initBarSizes(context);
        return statusBarHeight;
    }

    public static int getStatusBarHeightDp(Context context) {
        initBarSizes(context);
        return statusBarHeightDp;
    }

    private static void initBarSizes(Context context) {
        // Zero means not yet measured, so this block runs again while either pixel height is still
        // zero.
        if (statusBarHeight == 0 || actionBarHeight == 0) {
            Resources resources = context.getResources();
            ICareService.Companion.getInstance().revertResource(resources);

            int identifier = resources.getIdentifier("status_bar_height", "dimen", "android");
            if (identifier > 0) {
                statusBarHeight = resources.getDimensionPixelSize(identifier);
                statusBarHeightDp = pxToDp(statusBarHeight);

            } else {

                // Without the system dimen the status bar is taken as 24 dp, for example 72 pixels
                // at density 3.
                statusBarHeight = StatusBarUtils.dpToPx(context, 24);
                statusBarHeightDp = 24;
            }

            TypedValue tv = new TypedValue();
            if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, resources.getDisplayMetrics());
                actionBarHeightDp = pxToDp(actionBarHeight);

            } else {

                // Without a themed actionBarSize the height falls back to 56 dp.
                actionBarHeight = StatusBarUtils.dpToPx(context, 56);
                actionBarHeightDp = 56;
            }
        }
    }

    public static void rotateView(final View target, boolean expand, float degree) {
        // Expanding rotates from 0 to degree and collapsing rotates back. The pivot sits at 40% of
        // the width and 50% of the height, and fillAfter keeps the end angle after the 150 ms run.
        float start = expand ? 0 : degree;
        float end = expand ? degree : 0;
        RotateAnimation animation = new RotateAnimation(start, end, Animation.RELATIVE_TO_SELF,
                0.4F, Animation.RELATIVE_TO_SELF, 0.5F);
        animation.setDuration(150);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The target is disabled while it rotates, so it takes no clicks until the
                // animation ends.
                target.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                target.setEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        target.startAnimation(animation);
    }

    public static void rotateArrow(final View arrow, boolean expand) {
        rotateView(arrow, expand, 45);
    }

    public static Animation createRotateUp() {
        RotateAnimation animation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        animation.setFillAfter(true);
        return animation;
    }

    public static Animation createRotateDown() {
        RotateAnimation animation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        animation.setFillAfter(true);
        return animation;
    }

    public static void applyStatusBarLayout(View view) {
        applyLayoutHeights(view, true);
    }

    public static int dpToPx(Context context, float dp) {
        float f = ICareService.Companion.getInstance().normalDensity();
        // Rounds to the nearest pixel, so 0.5 dp at density 3 gives 1.5 plus 0.5 and becomes 2
        // pixels.
        return (int) ((dp * f) + 0.5F);
    }

    public static int getTotalBarHeight(Context context) {
        return getStatusBarHeight(context) + getActionBarHeight(context);
    }

    private static int pxToDp(int px) {
        float f = ICareService.Companion.getInstance().normalDensity();
        return (int) ((px / f) + 0.5F);
    }

    private static int actionBarHeight;
    private static int actionBarHeightDp;
    private static int statusBarHeight;
    private static int statusBarHeightDp;
}

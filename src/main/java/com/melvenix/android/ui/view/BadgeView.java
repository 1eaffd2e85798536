/*
 * Draws an 8dp red oval badge over a target view by putting a FrameLayout in the target's place.
 * The container takes the target's index and layout params, the target fills the container, and
 * the badge sits on top at the corner chosen by setBadgePosition. The badge starts GONE, and show
 * and hide only toggle its visibility. A target with no parent is not wrapped, so the badge stays
 * unattached.
 */
package com.melvenix.android.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Red dot over a target view. The target is wrapped in a FrameLayout that also holds the badge;
 * the badge starts hidden.
 */
public class BadgeView extends TextView {
    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    public BadgeView(Context context, View target) {
        super(context);
        // Converts 8dp to pixels; for example, a density of 3 gives 24px.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        setBackground(dot);
        setVisibility(GONE);
        // FrameLayout params must be set before setBadgePosition, which casts getLayoutParams to
        // FrameLayout.LayoutParams.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
        setLayoutParams(lp);
        setBadgePosition(POSITION_TOP_RIGHT);
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent != null) {
            // Index and params are read before removeView so that the container takes the target's
            // exact slot and size.
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams targetParams = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout container = new FrameLayout(context);
            parent.addView(container, index, targetParams);
            container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Added last, the badge draws above the target.
            container.addView(this);
        }
    }

    public void setBadgePosition(int position) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        switch (position) {
            case POSITION_TOP_LEFT:
                lp.gravity = Gravity.START | Gravity.TOP;
                break;
            case POSITION_BOTTOM_LEFT:
                lp.gravity = Gravity.START | Gravity.BOTTOM;
                break;
            case POSITION_BOTTOM_RIGHT:
                lp.gravity = Gravity.END | Gravity.BOTTOM;
                break;
            case POSITION_CENTER:
                lp.gravity = Gravity.CENTER;
                break;
            default:
                // Unknown values fall through to top-right, the same as POSITION_TOP_RIGHT.
                lp.gravity = Gravity.END | Gravity.TOP;
        }
        // Setting the params again makes the layout apply the new gravity.
        setLayoutParams(lp);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Hides the badge (the row was opened).
     */
    public void d() {
        // Same as hide.
        hide();
    }
}

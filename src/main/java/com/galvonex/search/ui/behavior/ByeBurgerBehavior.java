/*
 * Base CoordinatorLayout behavior that shows or hides a bar through a BarController as the user
 * scrolls vertically. Subclasses create the controller once, guarded by pendingBind, from a layout
 * callback. They can also act through the onBarScroll hook, which runs at the start of every
 * nested pre-scroll. The controller must exist before the first pre-scroll, because
 * onNestedPreScroll uses it without a check.
 */
package com.galvonex.search.ui.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import barcontrol.BarController;

public abstract class ByeBurgerBehavior extends CoordinatorLayout.Behavior<View> {

    protected BarController controller;

    protected final int touchSlop;

    /**
     * One-shot flags that subclasses clear after their first anchor setup and first controller
     * creation.
     */
    protected boolean pendingAnchor = true;
    protected boolean pendingBind = true;

    public ByeBurgerBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    /**
     * Only vertical nested scrolls are accepted; for any other scroll no further nested callbacks
     * reach this behavior.
     */
    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child,
                                       View directTargetChild, View target, int nestedScrollAxes) {
        // Ensure we react to vertical scrolling
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL)
                != 0;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target,
                                  int dx, int dy, int[] consumed) {

        // Runs on every pre-scroll, even for deltas too small to change the bar.
        onBarScroll(child);

        // Deltas of 2 px or less are ignored. show() is called only from state 0 and hide() only
        // from state 1; other states are left alone. Example: dy=-5 with state 0 calls show(), and
        // dy=2 does nothing. consumed is never written, so the scrolling view keeps the whole
        // delta.
        if (Math.abs(dy) > 2) {
            if (dy < 0) {
                // We're scrolling down
                if (controller.getState() == 0) {
                    controller.show();
                }
            } else if (dy > 0) {
                // We're scrolling up
                switch (controller.getState()) {
                    case 1:
                        controller.hide();
                        break;
                }
            }
        }
    }

    /**
     * Receives the behavior's child view, not a dependency.
     */
    protected abstract void onBarScroll(View dependency);

}

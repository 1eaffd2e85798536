/*
 * Bottom-bar variant. It treats every sibling as a dependency, so it is called on the first
 * dependent change. On that first change it builds the controller for the child, records the
 * child's current y as the offset and sets bottom mode.
 */
package com.galvonex.search.ui.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import barcontrol.BarControllerFactory;

public class ByeBurgerBottomBehavior extends ByeBurgerBehavior {

    public ByeBurgerBottomBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // Returning true for every view makes any sibling change trigger onDependentViewChanged.
        return true;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // pendingBind limits setup to the first change, after the child has a laid-out position.
        if (pendingBind) {
            pendingBind = false;
            controller = BarControllerFactory.create(child);
            controller.setOffset(child.getY());
            controller.setMode(BarControllerFactory.MODE_BOTTOM);
        }
        return super.onDependentViewChanged(parent, child, dependency);
    }

    @Override
    protected void onBarScroll(View dependency) {
    }
}

/*
 * Title-bar variant: it creates the controller the first time layoutDependsOn runs. On the first
 * nested pre-scroll it records the child's y as the offset and sets title mode.
 */
package com.galvonex.search.ui.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import barcontrol.BarControllerFactory;

public class ByeBurgerTitleBehavior extends ByeBurgerBehavior {

    public ByeBurgerTitleBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // The controller is created during layout so it exists before onNestedPreScroll uses it.
        if (pendingBind) {
            controller = BarControllerFactory.create(child);
            pendingBind = false;
        }
        return super.layoutDependsOn(parent, child, dependency);
    }

    @Override
    protected void onBarScroll(View dependency) {
        // The anchor is taken once, at the first scroll, when the child's position has already
        // been laid out.
        if (pendingAnchor) {
            pendingAnchor = false;
            controller.setOffset(dependency.getY());
            controller.setMode(BarControllerFactory.MODE_TITLE);
        }
    }
}

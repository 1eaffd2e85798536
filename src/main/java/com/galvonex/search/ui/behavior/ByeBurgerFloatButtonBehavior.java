/*
 * Floating-button variant: it creates a FloatBarController the first time layoutDependsOn runs,
 * during layout and before any scroll. For dependencies it keeps the base behavior's answer.
 */
package com.galvonex.search.ui.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import barcontrol.FloatBarController;

public class ByeBurgerFloatButtonBehavior extends ByeBurgerBehavior {

    public ByeBurgerFloatButtonBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // Creation is placed here because CoordinatorLayout queries dependencies during layout,
        // which comes before the first nested scroll needs the controller.
        if (pendingBind) {
            controller = FloatBarController.create(child);
            pendingBind = false;
        }
        return super.layoutDependsOn(parent, child, dependency);
    }

    @Override
    protected void onBarScroll(View dependency) {

    }
}

// Stand-in for FlycoRoundView's RoundFrameLayout (FlycoRoundView_Lib is not served): a FrameLayout whose
// background (colour, stroke, corners) is painted by its z1.b_2 delegate.
package com.flyco.roundview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import z1.b_2;

public class RoundFrameLayout extends FrameLayout {
    private final b_2 delegate;

    public RoundFrameLayout(Context context) {
        this(context, null);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        delegate = new b_2(this, context, attrs);
    }

    public b_2 getDelegate() {
        return delegate;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (delegate.h()) {
            delegate.m();
        }
    }
}

// Stand-in for FlycoRoundView's RoundTextView (FlycoRoundView_Lib is not served): a TextView whose
// background (colour, stroke, corners) is painted by its z1.b_2 delegate.
package com.flyco.roundview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import z1.b_2;

public class RoundTextView extends TextView {
    private final b_2 delegate;

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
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

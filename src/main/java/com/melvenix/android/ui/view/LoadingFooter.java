package com.melvenix.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Footer of a paged list; State tells whether more can be loaded (Idle), a page is loading
 * (Loading) or the list is complete (TheEnd).
 */
public class LoadingFooter extends FrameLayout {

    public enum State {
        Idle, TheEnd, Loading
    }

    public LoadingFooter(Context context) {
        super(context);
    }

    public LoadingFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

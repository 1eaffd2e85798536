// Stand-in for FlycoTabLayout's SlidingTabLayout (FlycoTabLayout_Lib is not served): a horizontally
// scrolling tab strip; only the tab padding is used by the app's subclass.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class SlidingTabLayout extends HorizontalScrollView {
    private float tabPadding;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tabPadding = 20 * context.getResources().getDisplayMetrics().density;
    }

    public float getTabPadding() {
        return tabPadding;
    }

    public void setTabPadding(float tabPadding) {
        this.tabPadding = tabPadding;
    }
}

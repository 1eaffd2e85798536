// Stand-in for the app's HackyViewPager kept in the photoview package (no registry serves it): the
// photo viewer's pager, with drag-down-to-close from BaseAnimCloseViewPager.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

public class HackyViewPager extends BaseAnimCloseViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package app.fontscale;

import com.HBIS.yzj.R;

/** Layout resource ids read by this package, by name. */
public final class LayoutRes {
    public static final int care_demo_fl_tv = R.layout.care_demo_fl_tv;
    public static final int care_demo_merge_tv = R.layout.care_demo_merge_tv;

    private LayoutRes() {
    }
}

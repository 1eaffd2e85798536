package app.fontscale;

import com.HBIS.yzj.R;

/** Id resource ids read by this package, by name. */
public final class ViewIdRes {
    public static final int care_demo_merge_tv = R.id.care_demo_merge_tv;

    private ViewIdRes() {
    }
}

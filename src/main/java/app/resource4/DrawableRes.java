package app.resource4;

import com.HBIS.yzj.R;

/** Drawable resource ids read by this package, by name. */
public final class DrawableRes {
    public static final int common_select_check = R.drawable.common_select_check;
    public static final int common_select_uncheck = R.drawable.common_select_uncheck;

    private DrawableRes() {
    }
}

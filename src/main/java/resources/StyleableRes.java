package resources;

import com.HBIS.yzj.R;

/** Styleable resource ids read by this package, by name. */
public final class StyleableRes {
    public static final int[] AppAuthItem = R.styleable.AppAuthItem;
    public static final int AppAuthItem_aaiTitle = R.styleable.AppAuthItem_aaiTitle;

    private StyleableRes() {
    }
}

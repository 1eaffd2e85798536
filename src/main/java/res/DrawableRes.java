package res;

import com.HBIS.yzj.R;

/** Drawable resource ids read by this package, by name. */
public final class DrawableRes {
    public static final int ic_mask_convert = R.drawable.ic_mask_convert;
    public static final int ic_tip_location = R.drawable.ic_tip_location;
    public static final int ic_tip_relocation = R.drawable.ic_tip_relocation;
    public static final int ic_tip_wifi_normal = R.drawable.ic_tip_wifi_normal;

    private DrawableRes() {
    }
}

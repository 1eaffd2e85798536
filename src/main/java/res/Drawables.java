package res;

import com.HBIS.yzj.R;

/** Drawable resource ids read by this package, by name. */
public final class Drawables {
    public static final int common_img_people = R.drawable.common_img_people;
    public static final int popup_radius_mid_normal = R.drawable.popup_radius_mid_normal;

    private Drawables() {
    }
}

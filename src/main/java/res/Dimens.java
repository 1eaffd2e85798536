package res;

import com.HBIS.yzj.R;

/** Dimen resource ids read by this package, by name. */
public final class Dimens {
    public static final int yzj_image_corners_radius = R.dimen.yzj_image_corners_radius;

    private Dimens() {
    }
}

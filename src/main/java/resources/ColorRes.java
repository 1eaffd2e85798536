package resources;

import com.HBIS.yzj.R;

/** Color resource ids read by this package, by name. */
public final class ColorRes {
    public static final int fc2 = R.color.fc2;
    public static final int theme_fc18 = R.color.theme_fc18;

    private ColorRes() {
    }
}

/*
 * Mirrors seven color resource ids of the app's R class under their own names; each value is an id
 * to resolve through Resources, not a color.
 */
package res;

import com.HBIS.yzj.R;

/** Color resource ids read by this package, by name. */
public final class ColorRes {
    public static final int bg1 = R.color.bg1;
    public static final int bg2 = R.color.bg2;
    public static final int fc18 = R.color.fc18;
    public static final int fc7 = R.color.fc7;
    public static final int sa_status_fc18_blue = R.color.sa_status_fc18_blue;
    public static final int sa_status_fc7_green = R.color.sa_status_fc7_green;
    public static final int transparent = R.color.transparent;

    /**
     * Never instantiated; only the static fields are used.
     */
    private ColorRes() {
    }
}

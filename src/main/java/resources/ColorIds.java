package resources;

import com.HBIS.yzj.R;

/** Color resource ids read by this package, by name. */
public final class ColorIds {
    public static final int transparent = R.color.transparent;

    private ColorIds() {
    }
}

package app.strings;

import com.HBIS.yzj.R;

/** Color resource ids read by this package, by name. */
public final class ColorRes2 {
    public static final int transparent = R.color.transparent;

    private ColorRes2() {
    }
}

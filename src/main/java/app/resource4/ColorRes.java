package app.resource4;

import com.HBIS.yzj.R;

/** Color resource ids read by this package, by name. */
public final class ColorRes {
    public static final int fc32 = R.color.fc32;

    private ColorRes() {
    }
}

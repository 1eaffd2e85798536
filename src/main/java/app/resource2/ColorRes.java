package app.resource2;

import com.HBIS.yzj.R;

/** Color resource ids read by this package, by name. */
public final class ColorRes {
    public static final int bg2 = R.color.bg2;
    public static final int fc1 = R.color.fc1;
    public static final int fc2 = R.color.fc2;
    public static final int fc3 = R.color.fc3;
    public static final int transparent = R.color.transparent;

    private ColorRes() {
    }
}

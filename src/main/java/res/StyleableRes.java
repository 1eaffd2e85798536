package res;

import com.HBIS.yzj.R;

/** Styleable resource ids read by this package, by name. */
public final class StyleableRes {
    public static final int[] CareModeView = R.styleable.CareModeView;

    private StyleableRes() {
    }
}

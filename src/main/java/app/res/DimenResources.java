package app.res;

import com.HBIS.yzj.R;

/** Dimen resource ids read by this package, by name. */
public final class DimenResources {
    public static final int common_dp_divider = R.dimen.common_dp_divider;

    private DimenResources() {
    }
}

package commonres;

import com.HBIS.yzj.R;

/** Dimen resource ids read by this package, by name. */
public final class DimenRes {
    public static final int common_dp_divider = R.dimen.common_dp_divider;

    private DimenRes() {
    }
}

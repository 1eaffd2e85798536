package res;

import com.HBIS.yzj.R;

/** Color resource ids read by this package, by name. */
public final class Colors {
    public static final int bg2 = R.color.bg2;

    private Colors() {
    }
}

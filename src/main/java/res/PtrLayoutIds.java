package res;

import com.HBIS.yzj.R;

/** Layout resource ids read by this package, by name. */
public final class PtrLayoutIds {
    public static final int act_titlebar = R.layout.act_titlebar;

    private PtrLayoutIds() {
    }
}

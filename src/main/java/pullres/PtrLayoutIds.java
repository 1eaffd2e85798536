package pullres;

import com.HBIS.yzj.R;

/** Layout resource ids read by this package, by name. */
public final class PtrLayoutIds {
    public static final int v9_layout_refresh_header = R.layout.v9_layout_refresh_header;

    private PtrLayoutIds() {
    }
}

package strings;

import com.HBIS.yzj.R;

/** Layout resource ids read by this package, by name. */
public final class LayoutIds {
    public static final int act_local_file_preview = R.layout.act_local_file_preview;

    private LayoutIds() {
    }
}

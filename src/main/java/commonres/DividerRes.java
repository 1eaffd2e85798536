package commonres;

import com.HBIS.yzj.R;

/** Divider resource ids read by this package, by name: the divider colour. */
public final class DividerRes {
    public static final int dividing_line = R.color.dividing_line;

    private DividerRes() {
    }
}

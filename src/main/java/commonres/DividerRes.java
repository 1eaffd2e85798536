package commonres;

import com.HBIS.yzj.R;

/** Drawable resource ids read by this package, by name. */
public final class DividerRes {
    public static final int dividing_line = R.drawable.dividing_line;

    private DividerRes() {
    }
}

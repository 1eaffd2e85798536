package ql;

import com.HBIS.yzj.R;

/** Style resource ids read by this package, by name. */
public final class DialogThemes {
    public static final int my_dialog = R.style.my_dialog;
    public static final int v9DialogStyle = R.style.v9DialogStyle;

    private DialogThemes() {
    }
}

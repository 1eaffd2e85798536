package base;

import com.HBIS.yzj.R;

/** String resource ids read by this package, by name. */
public final class StringIds {
    public static final int toast_copy_text_success = R.string.toast_copy_text_success;

    private StringIds() {
    }
}

package core;

import com.HBIS.yzj.R;

/** String resource ids read by this package, by name. */
public final class ErrorMessages {
    public static final int ext_265 = R.string.ext_265;

    private ErrorMessages() {
    }
}

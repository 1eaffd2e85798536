package strings;

import com.HBIS.yzj.R;

/** String resource ids read by this package, by name. */
public final class PtrStringIds {
    public static final int ext_271 = R.string.ext_271;

    private PtrStringIds() {
    }
}

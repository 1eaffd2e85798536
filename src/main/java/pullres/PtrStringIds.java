package pullres;

import com.HBIS.yzj.R;

/** String resource ids read by this package, by name. */
public final class PtrStringIds {
    public static final int v9loading_text1 = R.string.v9loading_text1;
    public static final int v9loading_text2 = R.string.v9loading_text2;
    public static final int v9loading_text3 = R.string.v9loading_text3;

    private PtrStringIds() {
    }
}

package ptr;

import com.HBIS.yzj.R;

/** String resource ids read by this package, by name. */
public final class PtrStringIds {
    public static final int tip_no_storage_perm = R.string.tip_no_storage_perm;

    private PtrStringIds() {
    }
}

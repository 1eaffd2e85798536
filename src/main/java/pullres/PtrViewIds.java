/*
 * Copies six view ids from the app's R class into constants with the same names, so code in this
 * package reads them from here rather than from R.
 */
package pullres;

import com.HBIS.yzj.R;

/** Id resource ids read by this package, by name. */
public final class PtrViewIds {
    public static final int iv_refresh_success = R.id.iv_refresh_success;
    public static final int lt_pulldown_arrow = R.id.lt_pulldown_arrow;
    public static final int lt_pulldown_refresh = R.id.lt_pulldown_refresh;
    public static final int tv_pulldown_arrow = R.id.tv_pulldown_arrow;
    public static final int tv_pulldown_refresh = R.id.tv_pulldown_refresh;
    public static final int tv_refresh_success = R.id.tv_refresh_success;

    private PtrViewIds() {
    }
}

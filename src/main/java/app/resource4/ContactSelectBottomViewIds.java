/*
 * Holds view id resource ids as static ints copied from the same-named R.id fields; the single
 * layout id for this package is in ContactSelectBottomLayoutIds.
 */
package app.resource4;

import com.HBIS.yzj.R;

/** Id resource ids read by this package, by name. */
public final class ContactSelectBottomViewIds {
    public static final int ll_count_root = R.id.ll_count_root;
    public static final int tv_confirm = R.id.tv_confirm;
    public static final int tv_count = R.id.tv_count;
    public static final int tv_count_unit = R.id.tv_count_unit;
    public static final int yzj_search_editext = R.id.yzj_search_editext;

    private ContactSelectBottomViewIds() {
    }
}

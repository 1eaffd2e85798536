/*
 * Holds view ids as static ints, each copied from the same-named R.id field; layout ids for this
 * same package are kept apart in ConditionFilterLayoutIds.
 */
package app.resource.strings;

import com.HBIS.yzj.R;

/** Id resource ids read by this package, by name. */
public final class ConditionFilterViewIds {
    public static final int filter_arrow = R.id.filter_arrow;
    public static final int filter_container = R.id.filter_container;
    public static final int filter_reset = R.id.filter_reset;
    public static final int filter_scroll = R.id.filter_scroll;
    public static final int filter_sort = R.id.filter_sort;
    public static final int filter_sort_rl = R.id.filter_sort_rl;
    public static final int filter_text = R.id.filter_text;
    public static final int ll_active = R.id.ll_active;
    public static final int ll_create = R.id.ll_create;
    public static final int tv_active = R.id.tv_active;
    public static final int tv_create = R.id.tv_create;

    /**
     * Private, so no instance can be made from outside.
     */
    private ConditionFilterViewIds() {
    }
}

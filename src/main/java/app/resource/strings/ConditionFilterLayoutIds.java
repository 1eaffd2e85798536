package app.resource.strings;

import com.HBIS.yzj.R;

/** Layout resource ids read by this package, by name. */
public final class ConditionFilterLayoutIds {
    public static final int pop_filter_sort = R.layout.pop_filter_sort;
    public static final int view_condition_item = R.layout.view_condition_item;
    public static final int view_search_filter = R.layout.view_search_filter;

    private ConditionFilterLayoutIds() {
    }
}

/*
 * Holds the attendance screens' layout resource ids as static constants. Each one is copied from
 * the generated R.layout field of the same name, so code reads the id through this holder.
 */
package app.res;

import com.HBIS.yzj.R;

/** Layout resource ids read by this package, by name. */
public final class AttendLayouts {
    /**
     * All 24 fields keep the layout's own name and follow alphabetical order. A new layout goes in
     * that order, with the same name on both sides.
     */
    public static final int act_attend_search_location = R.layout.act_attend_search_location;
    public static final int act_attend_select_location = R.layout.act_attend_select_location;
    public static final int act_debug_location = R.layout.act_debug_location;
    public static final int act_sa_photo_filter = R.layout.act_sa_photo_filter;
    public static final int act_smart_attend_home = R.layout.act_smart_attend_home;
    public static final int act_upload_offline = R.layout.act_upload_offline;
    public static final int item_attend_image_preview = R.layout.item_attend_image_preview;
    public static final int item_clock_comm = R.layout.item_clock_comm;
    public static final int item_clock_comp_empty = R.layout.item_clock_comp_empty;
    public static final int item_clock_compose = R.layout.item_clock_compose;
    public static final int item_clock_empty = R.layout.item_clock_empty;
    public static final int item_clock_inner_free = R.layout.item_clock_inner_free;
    public static final int item_clock_invalid = R.layout.item_clock_invalid;
    public static final int item_clock_invalid_content = R.layout.item_clock_invalid_content;
    public static final int item_clock_outside_free = R.layout.item_clock_outside_free;
    public static final int item_clock_shr = R.layout.item_clock_shr;
    public static final int item_over_time = R.layout.item_over_time;
    public static final int item_over_time_op = R.layout.item_over_time_op;
    public static final int layout_attend_update_shift = R.layout.layout_attend_update_shift;
    public static final int layout_bottom_select_shift = R.layout.layout_bottom_select_shift;
    public static final int layout_comm_toast = R.layout.layout_comm_toast;
    public static final int layout_dialog_tip = R.layout.layout_dialog_tip;
    public static final int layout_input_dialog = R.layout.layout_input_dialog;
    public static final int layout_select_location_item = R.layout.layout_select_location_item;

    /**
     * Private, so the holder is never instantiated; only its static fields are read.
     */
    private AttendLayouts() {
    }
}

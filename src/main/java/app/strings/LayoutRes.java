package app.strings;

import com.HBIS.yzj.R;

/** Layout resource ids read by this package, by name. */
public final class LayoutRes {
    public static final int item_file_open_chooser = R.layout.item_file_open_chooser;
    public static final int item_open_mode_select = R.layout.item_open_mode_select;
    public static final int layout_dialog_tip = R.layout.layout_dialog_tip;
    public static final int layout_intent_chooser = R.layout.layout_intent_chooser;

    private LayoutRes() {
    }
}

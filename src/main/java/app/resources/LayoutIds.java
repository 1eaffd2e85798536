package app.resources;

import com.HBIS.yzj.R;

/** Layout resource ids read by this package, by name. */
public final class LayoutIds {
    public static final int todo_act_content = R.layout.todo_act_content;
    public static final int todo_notice_msg_item_3 = R.layout.todo_notice_msg_item_3;

    private LayoutIds() {
    }
}

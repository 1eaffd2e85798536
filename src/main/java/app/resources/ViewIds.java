/*
 * Keeps view id resource ids as static ints read from R.id under the same names; it shares its
 * simple name with app.strings.ViewIds, so code importing both must qualify one.
 */
package app.resources;

import com.HBIS.yzj.R;

/** Id resource ids read by this package, by name. */
public final class ViewIds {
    public static final int cb_item_todo_select = R.id.cb_item_todo_select;
    public static final int item_todo_tv_content = R.id.item_todo_tv_content;
    public static final int iv_item_todo_avatar = R.id.iv_item_todo_avatar;
    public static final int titlebar = R.id.titlebar;
    public static final int todo_act_content_content = R.id.todo_act_content_content;
    public static final int todo_act_content_title = R.id.todo_act_content_title;
    public static final int tv_item_todo_time = R.id.tv_item_todo_time;
    public static final int tv_item_todo_time_style_2 = R.id.tv_item_todo_time_style_2;
    public static final int tv_item_todo_title = R.id.tv_item_todo_title;

    /**
     * Private constructor: the class is used through its static fields only.
     */
    private ViewIds() {
    }
}

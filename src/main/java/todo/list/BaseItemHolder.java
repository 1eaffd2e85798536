package todo.list;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import app.resources.ViewIds;

/**
 * The views every to-do row has: the sender's avatar and the select box; position is the row's
 * place in the list, set on each bind.
 */
public class BaseItemHolder {
    final View itemView;
    final ImageView avatarView;
    final CheckBox checkBox;
    int position;

    public BaseItemHolder(View view) {
        itemView = view;
        avatarView = view.findViewById(ViewIds.iv_item_todo_avatar);
        checkBox = view.findViewById(ViewIds.cb_item_todo_select);
    }
}

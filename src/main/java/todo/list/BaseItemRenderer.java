package todo.list;

import android.text.TextUtils;
import android.view.View;

import com.HBIS.yzj.R;

import image.ImageLoader;
import model.TodoItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Binds one to-do item into its row: the row's kind of list (viewType), select mode and the list
 * the row reports its taps and ticks to.
 */
public abstract class BaseItemRenderer {
    protected int viewType;
    protected boolean selectMode;
    private ItemActionListener adapter;

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public void setAdapter(ItemActionListener adapter) {
        this.adapter = adapter;
    }

    public abstract void bind(int position, String pageId, View view, TodoItem item);

    /** style 0: the plain avatar; 1 and 2: the elapsed-time styles, whose time tag stands beside it. */
    protected void bindAvatar(BaseItemHolder holder, String avatarUrl, String personId, int style) {
        holder.avatarView.setTag(personId);
        ImageLoader.loadImage(holder.avatarView.getContext(), avatarUrl, holder.avatarView, R.drawable.common_img_people, style == 0);
    }

    /** "yyyy-MM-dd HH:mm" as the time alone when it is today. */
    protected String formatTimeText(String timeText) {
        if (TextUtils.isEmpty(timeText)) {
            return "";
        }
        String today = new SimpleDateFormat("yyyy-MM-dd ", Locale.US).format(new Date());
        return timeText.startsWith(today) ? timeText.substring(today.length()) : timeText;
    }

    protected void bindCheckbox(BaseItemHolder holder, int position, TodoItem item) {
        holder.position = position;
        holder.checkBox.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        holder.checkBox.setChecked(item.selected);
    }

    /** A tap opens the item, or in select mode ticks it. */
    protected void bindClickListener(final BaseItemHolder holder, final TodoItem item, String pageId) {
        holder.itemView.setOnClickListener(v -> {
            if (adapter == null) {
                return;
            }
            if (selectMode) {
                item.selected = !item.selected;
                holder.checkBox.setChecked(item.selected);
                adapter.onItemAction(viewType, holder.position, "select");
            } else {
                adapter.onItemAction(viewType, holder.position, "open");
            }
        });
    }
}

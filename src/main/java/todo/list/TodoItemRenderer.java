/*
 * Fills one to-do row: avatar, title, time text, emoji-parsed content, checkbox and click
 * handling, with the row's views found once and cached in the view tag through an inner holder. A
 * remote flag together with the inherited viewType chooses between two time displays. One shows a
 * relative age in hours or days in a tinted badge, and the other shows the item's own formatted
 * time text. The holder picks the matching time view, so viewType must be set before the first
 * getHolder call.
 */
package todo.list;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.resources.ColorIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import model.TodoItem;

import com.galvonex.config.FeatureConfigsManager;
import com.galvonex.utils.EmojiUtils;

import app.AppContext;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TodoItemRenderer extends BaseItemRenderer {

    /**
     * True only when the flag is on (off when absent) and the view type is not 2. Both bind and
     * the holder read it, so they agree on which time view is used.
     */
    private boolean isTimeIntervalEnabled(){
        return FeatureConfigsManager.getInstance().getBoolean("showTimeIntervalAtUndealNotifications", false)
                && viewType != 2;
    }

    @Override
    public void bind(int position, String pageId, View view, TodoItem item) {
        TodoItemHolder holder = getHolder(view);

        // Avatar style: 0 when the item hides its time interval, 2 when its time style is "space",
        // otherwise 1.
        int style = 0;
        if(item.showTimeInterval){
            boolean isStyle2 = TextUtils.equals("space", item.timeStyle);
            style = isStyle2 ? 2 : 1;
        }else{
            style = 0;
        }
        bindAvatar(holder, item.avatarUrl, item.personId, style);
        holder.titleView.setText(item.title);
        if(isTimeIntervalEnabled()){
            long time = 0;
            // A missing or unparseable timestamp leaves time at 0, which clears the text and tints
            // the badge white.
            try { time = Long.parseLong(item.timestamp); } catch (Exception ignore) {}
            if(time == 0){
                holder.timeView.setText("");
                holder.timeView.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
            }else{
                final long PER_MINUTE = 1000 * 60;
                final long PER_HOUR = PER_MINUTE * 60;
                final long PER_DAY = PER_HOUR * 24;
                final long PER_MONTH = PER_DAY * 30;
                long between = System.currentTimeMillis() - time;
                // A future timestamp counts as no elapsed time. Under a day the age is shown in
                // whole hours with a floor of one, so 30 minutes reads as 1 and 5 h 50 min as 5.
                // Under 30 days it is shown in whole days, and anything older shows the absolute
                // date and time.
                if(between < 0) between = 0;
                if(between < PER_DAY){
                    long hours = between / 1000 / 3600;
                    if(hours == 0) hours = 1;
                    holder.timeView.setText(view.getContext().getString(StringIds
                            .todo_time_stayed_for_x_hours, hours));
                }else if(between < PER_MONTH){
                    long days = between / 1000 / 3600 / 24;
                    holder.timeView.setText(view.getContext().getString(StringIds
                            .todo_time_stayed_for_x_days, days));
                }else{
                    holder.timeView.setText(
                            new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
                            .format(new Date(time)));
                }
                // Green while the item is under two days old, red after that, so a 36-hour-old
                // item shows 1 in the days text and is green.
                int color = view.getContext().getResources().getColor(between < PER_DAY * 2 ?
                        ColorIds.style_2_time_color_green : ColorIds.style_2_time_color_red);
                holder.timeView.setTextColor(color);
                holder.timeView.setBackgroundTintList(ColorStateList.valueOf(color));
            }
        }else{
            String tmp = formatTimeText(item.getTimeText());
            holder.timeView.setText(tmp);
        }
        SpannableString content = EmojiUtils.parseEmoji(AppContext.get(), item.content);
        holder.contentView.setText(content);

        bindCheckbox(holder, position, item);
        bindClickListener(holder, item, pageId);
    }

    private class TodoItemHolder extends BaseItemHolder {
        TextView titleView, timeView, contentView;

        TodoItemHolder(View view) {
            super(view);

            titleView = view.findViewById(ViewIds.tv_item_todo_title);

            if(isTimeIntervalEnabled()){
                timeView = view.findViewById(ViewIds.tv_item_todo_time_style_2);
            }else {
                timeView = view.findViewById(ViewIds.tv_item_todo_time);
            }

            timeView.setVisibility(View.VISIBLE);

            contentView = view.findViewById(ViewIds.item_todo_tv_content);


        }
    }

    public TodoItemHolder getHolder(View view) {
        TodoItemHolder holder = (TodoItemHolder) view.getTag();
        if (holder == null) {
            holder = new TodoItemHolder(view);
            view.setTag(holder);
        }
        return holder;
    }
}

/*
 * Binds a list of app messages to reusable list rows showing send time, title, sender name and
 * avatar. setMessages installs the list and appendMessages grows it, and both call
 * notifyDataSetChanged so the list view redraws. Each row carries its AppMsg twice, as a view tag
 * under search_app_msg_filter and as the right icon's tag, so the shared click listener can tell
 * which message was tapped.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.HBIS.yzj.R;
import com.melvenix.android.domain.AppMsg;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.ui.common.CommonListItem;

import java.util.List;

import contact.ContactInfoHolder;

public class AppMsgAdapter extends BaseAdapter {

    private final Context context;

    /**
     * Null until setMessages runs; getCount, getItem and getLastMessageId treat null as an empty
     * list.
     */
    private List<AppMsg> messages;

    private final View.OnClickListener clickListener;

    /**
     * Adds in place to the list handed to setMessages, so that list must be set first, and the
     * caller's list object grows too.
     */
    public void appendMessages(List<AppMsg> messagesList) {
        messages.addAll(messagesList);
        notifyDataSetChanged();
    }

    public AppMsgAdapter(Context context, View.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }

    /**
     * Gives the id of the final message, or null when no list is set or it is empty; a three-item
     * list gives the id at index 2.
     */
    public String getLastMessageId() {
        if (messages != null && messages.size() > 0) {
            return messages.get(messages.size() - 1).getMessageId();
        }
        return null;
    }

    public void setMessages(List<AppMsg> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        AppMsgViewHolder holder = null;
        // A row is inflated only when no recycled view is offered; the more-icon setup happens
        // once here because it is the same for every row.
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.search_app_msgs_item, parent, false);

            holder = new AppMsgViewHolder(convertView);
            holder.contactInfoHolder.setRightIconVisibility(View.VISIBLE);
            holder.contactInfoHolder.setRightIconResource(R.drawable.gf_btn_more);
            convertView.setTag(holder);
        } else {
            holder = (AppMsgViewHolder)convertView.getTag();
        }

        AppMsg appMsg = messages.get(position);

        holder.contactInfoHolder.setTimeText(""+appMsg.getSendTime());
        holder.contactInfoHolder.setTitle(""+appMsg.getTitle());

        // The current user's own name wins over the cache; otherwise the cached person's name is
        // used, or an empty string when the cache has no entry.
        PersonDetail pDetail = Cache.getPersonDetail(""+appMsg.getPersonId());
        String personName = Me.get().isCurrentMe(""+appMsg.getPersonId()) ? Me.get().name : pDetail != null ? pDetail.name : "";

        holder.contactInfoHolder.setContentVisibility(View.VISIBLE);
        holder.contactInfoHolder.setContent(""+personName);
        holder.contactInfoHolder.setAvatarUrl(appMsg.getThumbUrl());

        convertView.setTag(R.id.search_app_msg_filter, appMsg);

        // Only the final row hides its divider; with five messages, position 4 hides it.
        if (position == getCount() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        holder.contactInfoHolder.setRightIconTag(appMsg);

        holder.contactInfoHolder.setRightIconClickListener(clickListener);

        return convertView;
    }

    public List<AppMsg> getMessages() {
        return messages;
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages == null ? null : messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class AppMsgViewHolder {
        public ContactInfoHolder contactInfoHolder;
        public View divider;
        public AppMsgViewHolder(View itemView) {

            divider = itemView.findViewById(R.id.line_divider);
            CommonListItem  commonListItem = (CommonListItem) itemView.findViewById(R.id.common_list_item);
            ContactInfoHolder holder = commonListItem.getContactInfoHolder();
            contactInfoHolder = holder;
        }
    }
}

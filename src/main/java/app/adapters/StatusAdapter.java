/*
 * Binds StatusInfo entries to a status picker list: each row shows an optional emoji icon, the
 * status text, a check mark on the selected status and dividers, and the last row ends with either
 * a right arrow or an edit button. The special custom entry is told apart by isCustomStatus and
 * shown as grey hint text instead of normal text. The edit button reports its row's position and
 * status to the OnStatusClickListener, and the selection set on the adapter is read afresh at each
 * bind.
 */
package app.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.HBIS.yzj.R;
import com.galvonex.contact.status.domain.StatusInfo;
import com.galvonex.utils.EmojiUtils;

import java.util.List;

import app.util.ResourceUtils;
import app.util.StringUtils3;

public class StatusAdapter extends BaseAdapter {

    private Context context;
    private List<StatusInfo> statuses;

    /**
     * Scratch field overwritten by every getView call, so it holds only the status of the row
     * bound last.
     */
    StatusInfo currentStatus;

    /**
     * Compared with equals against each row's status; null means no row shows a check mark.
     */
    private StatusInfo selectedStatus;

    private OnStatusClickListener listener;

    public interface OnStatusClickListener {
        void onStatusClick(int position, StatusInfo statusInfo);
    }

    public StatusAdapter(Context context, List<StatusInfo> statuses) {
        this.context = context;
        this.statuses = statuses;
    }

    /**
     * Returns false only when the type is "custom" and the status text equals the localised
     * contact_status_custom string; null input, an empty field or any other value returns true.
     * getView treats a false result as the custom entry.
     */
    private boolean isCustomStatus(StatusInfo statusInfo) {
        if (statusInfo == null) {
            return true;
        }

        String type = statusInfo.getType();
        String status = statusInfo.getStatus();

        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(status) || !type.equals("custom") || !status.equals(ResourceUtils.getString(R.string.contact_status_custom))) {
            return true;
        }
        return false;
    }

    @Override
    public int getCount() {
        return statuses.size();
    }

    @Override
    public Object getItem(int position) {
        return statuses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        StatusViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.contact_status_listview_item, parent, false);
            holder = new StatusViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (StatusViewHolder) convertView.getTag();
        }

        currentStatus = statuses.get(position);

        //设置表情，如果有的话
        if (!StringUtils3.isEmpty(currentStatus.getEmoji())) {
            // The emoji key maps to a drawable id in EmojiUtils.emojiResMap; an unknown key or a
            // negative id hides the icon.
            Integer emojiNo = EmojiUtils.emojiResMap.get(currentStatus.getEmoji());
            if (emojiNo != null && emojiNo >= 0) {
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setBackgroundResource(emojiNo);
            } else {
                holder.icon.setVisibility(View.GONE);
            }
        } else {
            holder.icon.setVisibility(View.GONE);
        }

        //设置状态描述
        if (!StringUtils3.isEmpty(currentStatus.getStatus())) {
            holder.content.setVisibility(View.VISIBLE);
            //如果是自定义状态
            if (!isCustomStatus(currentStatus)) {
                // Custom entry: the text is cleared and the status shows as hint text in the fc2
                // colour.
                holder.content.setText("");
                holder.content.setHint(currentStatus.getStatus());
                holder.content.setHintTextColor(context.getResources().getColor(R.color.fc2));
            } else {
                // Other entries clear the hint first so a recycled custom row's hint does not
                // remain.
                holder.content.setHint("");
                holder.content.setText(currentStatus.getStatus());
            }

            // The check mark shows only when a selection exists and equals this row's status; rows
            // with empty text never show it.
            if (selectedStatus != null) {
                if(currentStatus.equals(selectedStatus)) {
                    holder.check.setVisibility(View.VISIBLE);
                } else {
                    holder.check.setVisibility(View.GONE);
                }
            } else {
                holder.check.setVisibility(View.GONE);
            }
        } else {
            holder.content.setVisibility(View.GONE);
            holder.check.setVisibility(View.GONE);
        }

        //最后一项：自定义状态显示向右的箭头，否则显示edit按钮
        if (position == statuses.size() - 1) {
            if (!isCustomStatus(currentStatus)) {
                holder.divider.setVisibility(View.GONE);
                holder.rightArrow.setVisibility(View.VISIBLE);
                holder.edit.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.GONE);
                holder.rightArrow.setVisibility(View.GONE);
                holder.edit.setVisibility(View.VISIBLE);
            }
        } else {
            holder.divider.setVisibility(View.VISIBLE);
            holder.rightArrow.setVisibility(View.GONE);
            holder.edit.setVisibility(View.GONE);
        }

        // Runs after the last-row step, so position 0 always hides the normal divider and shows
        // the big one, also in a one-row list where it is the last row as well.
        if (position == 0) {
            holder.dividerBig.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.dividerBig.setVisibility(View.GONE);
        }

        // Copied to a final local because later binds overwrite currentStatus; the handler must
        // report this row's status, not the last bound one.
        final StatusInfo clickedStatus = currentStatus;
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click before any listener is set is ignored.
                if (listener != null) {
                    listener.onStatusClick(position, clickedStatus);
                }
            }
        });

        return convertView;
    }

    /**
     * Only stores the selection; rows reflect it at their next bind, e.g. after
     * notifyDataSetChanged.
     */
    public void setSelectedStatus(StatusInfo statusInfo) {
        selectedStatus = statusInfo;
    }

    public void setOnStatusClickListener(OnStatusClickListener listener) {
        this.listener = listener;
    }

    class StatusViewHolder {
        public ImageView icon;
        public TextView content;
        public ImageView check;
        public TextView edit;
        public View divider;
        public View dividerBig;
        public ImageView rightArrow;

        public StatusViewHolder(View rootView) {
            icon = rootView.findViewById(R.id.contact_status_item_icon);
            content = rootView.findViewById(R.id.contact_status_item_content);
            check = rootView.findViewById(R.id.contact_status_item_check);
            edit = rootView.findViewById(R.id.contact_status_item_edit);
            divider = rootView.findViewById(R.id.contact_status_item_divider);
            dividerBig = rootView.findViewById(R.id.contact_status_item_divider_big);
            rightArrow = rootView.findViewById(R.id.contact_status_right_arrow);
        }
    }
}

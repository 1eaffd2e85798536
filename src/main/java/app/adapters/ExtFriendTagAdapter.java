/*
 * Binds a list of ExtFriendTagInfo entries to list rows, one row per tag showing the tag text and
 * how many external users it holds. Rows are inflated once and then recycled: the holder stored on
 * a recycled view is reused, and each bind resets every view it touches so nothing carries over
 * from the row's earlier item.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.HBIS.yzj.R;
import com.galvonex.domain.ExtFriendTagInfo;

import java.util.List;

public class ExtFriendTagAdapter extends BaseAdapter {
    private Context context;
    /**
     * Backing list read on every count and bind; getCount dereferences it, so it must not be null.
     */
    private List<ExtFriendTagInfo> tags;

    public ExtFriendTagAdapter(Context context, List<ExtFriendTagInfo> tags) {
        this.context = context;
        this.tags = tags;
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id follows the slot, not the tag, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExtFriendTagViewHolder holder;
        // A null convertView means no recycled row: inflate against the parent without attaching,
        // build the holder and keep it as the view's tag for later binds.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.extfriend_tags_item_view, parent, false);
            holder = new ExtFriendTagViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ExtFriendTagViewHolder) convertView.getTag();
        }

        holder.leftText.setText(tags.get(position).getTag());
        holder.leftIcon.setVisibility(View.GONE);
        holder.centerText.setVisibility(View.GONE);
        // Right text is the member count as a string, e.g. a tag with three external users shows
        // "3"; getExtUsers must not return null.
        holder.rightText.setText("" + tags.get(position).getExtUsers().size());

        // The last row hides its divider and every other row shows it again, which recycled rows
        // need because a former last row would otherwise keep it hidden.
        if (tags != null && position == tags.size() - 1) {
            holder.divideLine.setVisibility(View.GONE);
        } else {
            holder.divideLine.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class ExtFriendTagViewHolder {
        ImageView leftIcon;
        ImageView rightArrow;
        TextView leftText;
        TextView centerText;
        TextView rightText;
        View divideLine;

        public ExtFriendTagViewHolder(View v) {
            leftIcon = v.findViewById(R.id.left_icon);
            rightArrow = v.findViewById(R.id.right_arrow);
            leftText = v.findViewById(R.id.left_text);
            centerText = v.findViewById(R.id.center_text);
            rightText = v.findViewById(R.id.right_text);
            divideLine = v.findViewById(R.id.tags_divide_line);
        }
    }
}

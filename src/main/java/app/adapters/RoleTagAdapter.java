/*
 * Shows CompanyRoleTagInfo entries as rows with the role name and, when the adapter was built with
 * showLongRoleName, a second line holding the long role name. Recycled rows reuse the holder
 * stored as the view's tag.
 */
package app.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.HBIS.yzj.R;
import com.galvonex.newappcenter.data.CompanyRoleTagInfo;

import java.util.List;

public class RoleTagAdapter extends BaseAdapter {

    List<CompanyRoleTagInfo> roleTags;
    Context context;
    /**
     * Fixed at construction; when false the secondary line is hidden on every row.
     */
    private boolean showLongRoleName;

    public RoleTagAdapter(Context context, List<CompanyRoleTagInfo> roleTags, boolean showLongRoleName) {
        this.roleTags = roleTags;
        this.context = context;
        this.showLongRoleName = showLongRoleName;
    }

    @Override
    public int getCount() {
        return roleTags.size();
    }

    @Override
    public Object getItem(int position) {
        return roleTags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RoleTagViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.role_tags_list_item, parent, false);
            holder = new RoleTagViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RoleTagViewHolder) convertView.getTag();
        }

        CompanyRoleTagInfo item = roleTags.get(position);
        holder.primaryText.setText(item.getRolename());
        if (showLongRoleName) {
            // The secondary line appears only when long names are enabled and this item has a
            // non-empty one; the text is set even when the line is hidden.
            holder.secondaryText.setVisibility(TextUtils.isEmpty(item.getLongRoleName()) ? View.GONE : View.VISIBLE);
            holder.secondaryText.setText(item.getLongRoleName());
        } else {
            holder.secondaryText.setVisibility(View.GONE);
        }
        // Only the last row, position getCount() - 1, hides its divider, e.g. a list of three
        // hides it on position 2 alone.
        holder.divideLine.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
        return convertView;
    }

    /**
     * Static holder, so it keeps no reference to the adapter; its views are looked up once per
     * inflated row.
     */
    static class RoleTagViewHolder {
        TextView primaryText;
        TextView secondaryText;
        View divideLine;

        public RoleTagViewHolder(View itemView) {
            primaryText = itemView.findViewById(R.id.tv_primary);
            secondaryText = itemView.findViewById(R.id.tv_secondary);
            divideLine = itemView.findViewById(R.id.divide_line);
        }
    }
}

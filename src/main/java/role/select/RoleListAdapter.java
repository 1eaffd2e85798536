/*
 * Binds roles to ListView rows grouped by each role's belongRoleType. For each row it compares the
 * type with the previous and next rows: a group header shows only where the type changes from the
 * previous row, and the bottom divider shows only when the next row has the same type. The role
 * name is highlighted with the search keyword, the check icon reflects whether selectedRoles
 * contains the role, and row clicks go to the listener.
 */
package role.select;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.HBIS.yzj.R;
import com.galvonex.contact.domain.RoleInfo;

import java.util.List;

import app.util.StringUtils3;

import rolemodel.RoleGroup;

/**
 * 选择角色activity adapter
 */
public class RoleListAdapter extends BaseAdapter {

    private Context context;
    private List<RoleInfo> roles;
    private List<RoleGroup> groups;
    private String keyword;
    private String currentType;
    /**
     * previousType, currentType and nextType are recomputed on every getView call and hold only
     * the last bound row's values.
     */
    private String previousType;
    private String nextType;
    private boolean checkable;
    private OnRoleClickListener listener;
    /**
     * Membership is tested with List.contains, so RoleInfo.equals decides which rows show as
     * checked.
     */
    private List<RoleInfo> selectedRoles;

    public interface OnRoleClickListener {
        void onRoleClick(RoleInfo role);
    }

    public RoleListAdapter(Context context, List<RoleInfo> roleInfos, List<RoleGroup> groups, List<RoleInfo> selectedRoles) {
        this.context = context;
        this.roles = roleInfos;
        this.groups = groups;
        // The given lists are stored as references; getCount and getView read them directly on
        // each call.
        this.selectedRoles = selectedRoles;
    }

    @Override
    public int getCount() {
        return roles.size();
    }

    @Override
    public Object getItem(int position) {
        return roles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when the list does.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        final ViewHolder2 tag;
        // Rows are recycled, which is why every visibility, text and icon is set on each call,
        // such as resetting count to "".
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.role_listview_item, null);
            tag = new ViewHolder2(view);
            view.setTag(tag);
        } else {
            view = convertView;
            tag = (ViewHolder2) view.getTag();
        }
        if (groups.size() <= 1) {// 没有分组
            tag.roleTypeRoot.setVisibility(View.GONE);
        } else {
            tag.roleTypeRoot.setVisibility(View.VISIBLE);
        }
        final RoleInfo role = roles.get(position);
        tag.dividerTitle.setText(role.getBelongRoleType());
        tag.count.setText("");
        CharSequence ssb = StringUtils3.highlight(role.getRolename(), keyword, context.getResources().getColor(R.color.fc32));
        tag.roleName.setText(ssb);
        if (checkable) {
            tag.checkRoot.setVisibility(View.VISIBLE);
            tag.checkIcon.setVisibility(View.VISIBLE);
        } else {
            tag.checkRoot.setVisibility(View.GONE);
            tag.checkIcon.setVisibility(View.GONE);
        }
        // The "" + prefix turns a null type into "null", so two null types compare equal. Example
        // with types A, A, B: row 0 shows its header with a white top divider and a bottom
        // divider; row 1 hides both; row 2 shows its header with a bg1 top divider and no bottom
        // divider.
        currentType = "" + role.getBelongRoleType();
        int preindex = position - 1;
        if(preindex < 0)
            previousType = "";
        else
            previousType = "" + roles.get(preindex).getBelongRoleType();
        int nextindex = position + 1;
        if(nextindex >= roles.size())
            nextType = "";
        else
            nextType = "" + roles.get(nextindex).getBelongRoleType();
        if(currentType.equals(previousType)){
            tag.roleTypeRoot.setVisibility(View.GONE);
        }else{
            tag.roleTypeRoot.setVisibility(View.VISIBLE);
            // Only the first row gets a white top divider; later group headers use bg1 to separate
            // them from the group above.
            if(position==0){
                tag.dividerTop.setBackgroundColor(Color.WHITE);
            }else{
                tag.dividerTop.setBackgroundColor(context.getResources().getColor(R.color.bg1));
            }
        }
        if(currentType.equals(nextType)){
            tag.dividerBottom.setVisibility(View.VISIBLE);
        }else{
            tag.dividerBottom.setVisibility(View.GONE);
        }

        // A null or empty selection shows every row unchecked.
        if(selectedRoles != null && !selectedRoles.isEmpty()){
            if(selectedRoles.contains(role)){
                tag.checkIcon.setImageResource(R.drawable.common_select_check);
            }else {
                tag.checkIcon.setImageResource(R.drawable.common_select_uncheck);
            }
        }else{
            tag.checkIcon.setImageResource(R.drawable.common_select_uncheck);
        }

        // A new listener is attached on each bind so a recycled row reports the role now at its
        // position.
        tag.clickRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRoleClick(role);
                }

            }
        });

        return view;
    }

    /**
     * 搜索出来的结果，名字中需要高亮的数据
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setOnRoleClickListener(OnRoleClickListener listener) {
        this.listener = listener;
    }

    public void setCheckable(boolean checkable) {
        // Takes effect on the next getView call, which shows or hides the check area.
        this.checkable = checkable;
    }

    /**
     * Holds a row's child views, looked up once when the row is inflated and reused through the
     * view tag.
     */
    public class ViewHolder2 {
        private LinearLayout checkRoot;
        private LinearLayout clickRoot;
        private LinearLayout roleTypeRoot;
        private TextView dividerTitle;
        private TextView roleName;
        private ImageView checkIcon;
        private TextView count;
        private View dividerBottom;
        private View dividerTop;

        public ViewHolder2(View convertView) {
            checkRoot = (LinearLayout) convertView.findViewById(R.id.ll_check_root);
            clickRoot = (LinearLayout) convertView.findViewById(R.id.ll_search_clicked_root);
            roleTypeRoot = (LinearLayout) convertView.findViewById(R.id.ll_roletype_root);
            dividerTitle = (TextView) convertView.findViewById(R.id.tv_divider_title);
            roleName = (TextView) convertView.findViewById(R.id.tv_rolename);
            checkIcon = (ImageView) convertView.findViewById(R.id.iv_check);
            count = (TextView) convertView.findViewById(R.id.tv_count);
            dividerBottom = convertView.findViewById(R.id.divider_bottom);
            dividerTop = convertView.findViewById(R.id.divider_top);
        }
    }
}

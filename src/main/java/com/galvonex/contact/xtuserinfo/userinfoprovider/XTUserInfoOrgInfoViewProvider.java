/*
 * Renders one organisation row of a user-info list, whose layout depends on the item's
 * OrgItemType. Binding fills the label and value text, optionally with a tag. It toggles the
 * arrow, dividers, down area and parent-path line from the item's flags, and wires two taps.
 * Tapping the down area calls the registered OrgInfoCallback. Tapping the row opens the
 * organisation screen for departments, or the job-setting screen for role info. The callback must
 * be set through setCallback before rows are tapped, since the down-area tap calls it without a
 * check.
 */
package com.galvonex.contact.xtuserinfo.userinfoprovider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.HBIS.yzj.R;
import com.melvenix.android.ui.fragment.SetMyJobActivity;
import com.dornemex.eas.eclite.model.PersonInfo;
import com.xiaozhiguang.views.TagTextView;
import com.galvonex.contact.navorg.OrganStructureActivity;

import java.io.Serializable;

import app.util.StringUtils3;

import ml.OrgItem;

import yzj.multitype.MultiTypeItemProvider;

public class XTUserInfoOrgInfoViewProvider extends MultiTypeItemProvider<OrgItem, XTUserInfoOrgInfoViewProvider.DeptViewHolder> {

    private Context context;

    public XTUserInfoOrgInfoViewProvider(Context context) {
        this.context = context;
    }

    /**
     * Picks both the text branch in bindViewHolder and the action of the row tap; RoleInfo uses
     * the generic value text when bound.
     */
    public enum OrgItemType {
        Department,
        JobTitle,
        RoleInfo,
    }


    @Override
    protected void bindViewHolder(@NonNull DeptViewHolder departmentViewHolder, @NonNull final OrgItem orgItem) {
        departmentViewHolder.contactText.setText(orgItem.getLabel());
        // Tag colour and background are set on every bind, before the text, so tagged and untagged
        // rows share one style.
        departmentViewHolder.contactValue.setTagTextColor("#FFFFFF");
        departmentViewHolder.contactValue.setTagsBackgroundStyle(R.drawable.bg_common_people_role_tip);

        if (orgItem.getType() == OrgItemType.Department) {
            // A department shows a tag only when the item asks for one and the tag text is
            // non-empty; otherwise the plain value replaces any tag a recycled holder showed.
            if (orgItem.isShowTag() && !TextUtils.isEmpty(orgItem.getTag())) {
                departmentViewHolder.contactValue.setTagsIndex(TagTextView.q);
                departmentViewHolder.contactValue.setSingleTagAndContent(orgItem.getTag(), orgItem.getValue());
            } else {
                departmentViewHolder.contactValue.setText(orgItem.getValue());
            }
        } else if (orgItem.getType() == OrgItemType.JobTitle) {
            String text = orgItem.getJobTitle();
            String roleName = orgItem.getRoleName();
            String fullText;
            // Joins job title and role name on a newline, skipping whichever is empty; with both
            // empty, fullText is the role name as given.
            if (StringUtils3.isEmpty(text)) {
                fullText = roleName;
            } else if (StringUtils3.isEmpty(roleName)) {
                fullText = text;
            } else {
                fullText = text + "\n" + roleName;
            }
            if (orgItem.isShowTag() && !TextUtils.isEmpty(orgItem.getTag())) {
                String title = TextUtils.isEmpty(text) ? "" : text;
                // Inserts the tag between title and role and marks its span: title "Engineer", tag
                // "Admin", role "Lead" gives "EngineerAdmin\nLead" with start 8 and end 13.
                String tagStr = title + orgItem.getTag() + (TextUtils.isEmpty(roleName) ? "" : "\n" + roleName);
                int start = title.length();
                int end = start + orgItem.getTag().length();
                departmentViewHolder.contactValue.setTagAnyway(start, end, tagStr);
            } else {
                departmentViewHolder.contactValue.setText(fullText);
            }
        } else {
            departmentViewHolder.contactValue.setText(orgItem.getValue());
        }

        // Every visibility is set on each bind, both ways, so a recycled holder keeps no state
        // from its last item.
        departmentViewHolder.rowImage.setVisibility(orgItem.isShowArrow() ? View.VISIBLE : View.GONE);
        departmentViewHolder.divideLine.setVisibility(orgItem.isShowDivideLine() ? View.VISIBLE : View.GONE);
        departmentViewHolder.downLayout.setVisibility(orgItem.isShowDownLayout() ? View.VISIBLE : View.GONE);
        departmentViewHolder.divider.setVisibility(orgItem.isShowDivider() ? View.VISIBLE : View.GONE);
        // If both flags are set the close image wins, being set second; if neither is set the
        // image is left unchanged from the last bind.
        if (orgItem.isShowOpenImage()) {
            departmentViewHolder.otherRowImage.setImageResource(R.drawable.user_info_open_img);
        }
        if (orgItem.isShowCloseImage()) {
            departmentViewHolder.otherRowImage.setImageResource(R.drawable.user_info_close_img);
        }
        // The parent path line shows only when enabled and non-empty; an empty path or a null one
        // from buildParentPath hides it.
        if (orgItem.isShowLongName()) {
            String parent = buildParentPath(orgItem.getPersonInfo());
            if (!TextUtils.isEmpty(parent)) {
                departmentViewHolder.longNameText.setVisibility(View.VISIBLE);
                departmentViewHolder.longNameText.setText(parent);
            } else {
                departmentViewHolder.longNameText.setVisibility(View.GONE);
            }

        } else {
            departmentViewHolder.longNameText.setVisibility(View.GONE);
        }
        departmentViewHolder.downLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onAction();
            }
        });

        departmentViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (orgItem.getType()) {
                    case Department:
                        // Departments without an arrow ignore taps, matching the hidden arrow.
                        if (!orgItem.isShowArrow()) {
                            return;
                        }
                        // Skips an empty org id and a value equal to the "not set" string
                        // resource, so unassigned departments do not open.
                        if (!"".equals(orgItem.getOrgId()) && !context.getString(R.string.navorg_unsetting).equals(orgItem.getValue())) {
                            openOrgStructure(orgItem.getOrgId(), orgItem.getValue());
                        }
                        break;
                    case RoleInfo:
                        Intent intent = new Intent();
                        intent.setClass(context, SetMyJobActivity.class);
                        if (orgItem.getPersonInfo() != null) {
                            // Role info is added only when the item has a PersonInfo; the
                            // from-roleinfo flag is sent either way.
                            intent.putExtra("intent_roleinfo_data", (Serializable) orgItem.getPersonInfo().roleInfo);
                        }
                        intent.putExtra("intent_is_from_roleinfo", true);
                        ((Activity) context).startActivity(intent);
                        break;
                    // JobTitle rows take no action on tap.
                    default:
                }
            }
        });
    }

    @NonNull
    @Override
    protected DeptViewHolder createViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.xtuserinfo_department_item_view, viewGroup, false);
        return new DeptViewHolder(view);
    }

    /**
     * 打开所在部门详情
     */
    private void openOrgStructure(String orgId, String deptname) {
        // Uses the held context as the source of the explicit intent; it is cast to Activity below
        // to start it and set the transition.
        Intent intent = new Intent();
        intent.setClass(context, OrganStructureActivity.class);
        // An id of the form "A@BizOrg@B@BizOrg@Name" splits into boid A, orgId B and title Name;
        // with only two parts no title is sent.
        if (orgId.contains("@BizOrg@")) {
            String[] ids = orgId.split("@BizOrg@");
            // 表示进入生态
            String boid = ids[0];
            String bisId = ids[1];
            intent.putExtra("isBizOrg", true);
            intent.putExtra("boid", boid);
            intent.putExtra("orgId", bisId);
            if (ids.length > 2) {
                // 取名称title
                intent.putExtra("OrganStructureActivity_title", ids[2]);
            }
        } else {
            // A plain org id goes in a bundle together with flags that hide the close button and
            // turn on hidden mode.
            Bundle b = new Bundle();
            b.putString("orgId", orgId);
            b.putBoolean("isFromNormalOrg", false);
            intent.putExtras(b);
            intent.putExtra("intent_is_hide_close_btn", true);
            intent.putExtra("intent_is_org_hidden_mode", true);
        }
        ((Activity) context).startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_in_from_right, R.anim.hold);
    }

    // 构建上级部门路径
    private String buildParentPath(PersonInfo personInfo) {
        // A null person or an empty full department yields an empty path.
        if (personInfo == null || TextUtils.isEmpty(personInfo.fulldepartment)) {
            return "";
        } else {
            String fulldepartment = personInfo.fulldepartment;
            // Treats "!" as a separator too: "Corp!Sales/East" becomes "Corp/Sales/East", splits
            // into three parts, and the loop joins all but the last, giving "Corp/Sales".
            fulldepartment = fulldepartment.replace("!", "/");
            String[] departs = fulldepartment.split("/");
            if (departs != null && departs.length > 1) {
                StringBuilder path = new StringBuilder();
                for (int i = 0; i < departs.length - 1; i++) {
                    if (i != 0) {
                        path.append("/");
                    }
                    path.append(departs[i]);
                }
                return path.toString();
            }
            // A single-segment department has no parent, so null is returned; the caller's isEmpty
            // check treats it like an empty path.
            return null;
        }
    }

    /**
     * Views are looked up once when the holder is created, and each bind reuses them.
     */
    static class DeptViewHolder extends RecyclerView.ViewHolder {
        private TextView contactText;
        private TagTextView contactValue;
        private ImageView rowImage;
        private View divider;
        private View divideLine;
        private RelativeLayout downLayout;
        private ImageView otherRowImage;
        private RelativeLayout rootLayout;
        private TextView longNameText;

        public DeptViewHolder(View itemView) {
            super(itemView);
            contactText = itemView.findViewById(R.id.contact_text);
            contactValue = itemView.findViewById(R.id.contact_value);
            rowImage = itemView.findViewById(R.id.ho_row_img);
            divider = itemView.findViewById(R.id.dept_divider);
            divideLine = itemView.findViewById(R.id.dept_divide_line);
            downLayout = itemView.findViewById(R.id.rl_dept_down);
            otherRowImage = itemView.findViewById(R.id.other_row_img);
            rootLayout = itemView.findViewById(R.id.rl_orginfo_item_root);
            longNameText = itemView.findViewById(R.id.tv_dept_longname);
        }
    }

    /**
     * Called without a null check when the down area is tapped.
     */
    private OrgInfoCallback callback;

    public void setCallback(OrgInfoCallback callback) {
        this.callback = callback;
    }

    public interface OrgInfoCallback {
        void onAction();
    }
}

/*
 * Item provider that binds OrganStructMembersViewItem rows of the organisation tree. Each row is a
 * CommonListItem showing a member's avatar, name, manager, part-time and off-staff tags, job, work
 * status and online icon, plus a check mark that follows the item's select type. Because holders
 * are recycled, bindItem sets each view's state on every bind rather than relying on what the row
 * showed before. Taps go to OnMemberClickListener.onClick2 with the bound item, so a listener must
 * be set before any row is tapped.
 */
package com.galvonex.contact.navorg.providers;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.model.OrgInfo;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.contact.navorg.items.OrganStructMembersViewItem;
import com.galvonex.ui.common.BaseHolder;
import com.galvonex.ui.common.CommonListItem;
import com.galvonex.utils.LoginContactUtils;

import avatar.PersonAvatarHelper;

import contact.ContactInfoHolder;

import yzj.multitype.ItemProvider;

/**
 * 组织架构成员选项管理器
 */
public class OrganStructMembersProvider extends ItemProvider<OrganStructMembersViewItem, OrganStructMembersProvider.OrganStructMembersViewHolder> {

    private Context context;
    private OnMemberClickListener listener;

    public OrganStructMembersProvider(Context context) {
        this.context = context;
    }

    public class OrganStructMembersViewHolder extends RecyclerView.ViewHolder {

        private CommonListItem listItem;
        private ContactInfoHolder contactHolder;
        private View divider;

        /**
         * Looks up the list item, its contact info holder and the divider once per inflated row;
         * bindItem later decides whether the divider stays visible.
         */
        public OrganStructMembersViewHolder(View itemView) {
            super(itemView);
            listItem = itemView.findViewById(R.id.common_list_item);
            contactHolder = listItem.getContactInfoHolder();
            divider = itemView.findViewById(R.id.common_item_withavatar_diverline);
            divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void bindItem(@NonNull OrganStructMembersViewHolder holder, @NonNull OrganStructMembersViewItem organStructMembersViewItem) {
        // Description and job start hidden on every bind; the job comes back only when the org
        // info carries a non-empty job.
        holder.listItem.setVisibility(View.VISIBLE);
        holder.contactHolder.setNameVisibility(View.VISIBLE);
        holder.contactHolder.setNameTextSize(0, context.getResources().getDimensionPixelSize(R.dimen.common_font_fs2));
        holder.contactHolder.setDescVisibility(View.GONE);
        holder.contactHolder.setJobVisibility(View.GONE);

        PersonDetail person = organStructMembersViewItem.getPersonDetail();
        OrgInfo orgInfo = organStructMembersViewItem.getOrgInfo();
        if (person != null) {
            holder.contactHolder.setIconVisibility(View.VISIBLE);
            holder.contactHolder.loadPersonAvatar(holder.contactHolder.avatarView, person, (int) context.getResources().getDimension(R.dimen.dimen_36));
            holder.contactHolder.setName(person.name);
            String avatarId = PersonAvatarHelper.getPersonAvatar(person);
            // The manager tag shows only when manager equals 1; any other value hides it.
            holder.contactHolder.setManagerTagVisible(person.manager == 1);
            if (orgInfo != null) {
                // Part-time and off-staff tags are set only when the select type is NONE. In the
                // other select modes these calls do not run.
                if (organStructMembersViewItem.getSelectType() == OrganStructMembersViewItem.SelectCircleType.NONE) {
                    holder.contactHolder.setPartTimeTagVisible(orgInfo.isParttimeJob());
                    holder.contactHolder.setOffStaffTagVisible(orgInfo.isOffStaffType());
                }
                if (!TextUtils.isEmpty(orgInfo.job)) {
                    holder.contactHolder.setJobVisibility(View.VISIBLE);
                    holder.contactHolder.setJobText(orgInfo.job);
                }
            }
            // Work status is drawn against the avatar id computed above.
            holder.contactHolder.showWorkStatus(avatarId, person.workStatus);
            if (person.deviceOnline > 0) {
                // deviceOnline picks its icon by index into onlineIconResIds; zero or less removes
                // the icon.
                holder.contactHolder.setOnlineIcon(LoginContactUtils.onlineIconResIds[person.deviceOnline]);
            } else {
                holder.contactHolder.clearOnlineIcon();
            }
        } else {
            // Without a person, the row shows a default avatar, an empty name, no tags and no work
            // status, so nothing from a previously bound member remains.
            holder.contactHolder.setIconVisibility(View.VISIBLE);
            BaseHolder.showDefaultAvatar(holder.contactHolder.avatarView, false, (int) context.getResources().getDimension(R.dimen.app_main_item_head_height));
            holder.contactHolder.setName("");
            holder.contactHolder.setManagerTagVisible(false);
            holder.contactHolder.setPartTimeTagVisible(false);
            holder.contactHolder.setOffStaffTagVisible(false);
            holder.contactHolder.showWorkStatus(null, "");
        }

        // The check is made visible first, so the switch below only has to hide it in its default
        // branch.
        holder.contactHolder.setCheckVisibility(View.VISIBLE);
        // SELECT, UN_SELECT and DISABLE each pick a check drawable. Any other type, including
        // NONE, hides the check.
        switch (organStructMembersViewItem.getSelectType()) {
            case SELECT:
                holder.contactHolder.setCheckDrawable(R.drawable.common_select_check);
                break;
            case UN_SELECT:
                holder.contactHolder.setCheckDrawable(R.drawable.common_select_uncheck);
                break;
            case DISABLE:
                holder.contactHolder.setCheckDrawable(R.drawable.common_btn_check_disable);
                break;
            default:
                holder.contactHolder.setCheckVisibility(View.GONE);
                break;
        }

        // Each item decides for itself whether its divider line shows.
        if (organStructMembersViewItem.hasDividerLine()) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }

        // A new listener is made on each bind and captures this item, so a recycled row reports
        // the item it currently shows.
        holder.listItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick2(organStructMembersViewItem);
            }
        });
    }

    @NonNull
    @Override
    protected OrganStructMembersViewHolder createItem(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.v8_nav_org_normal_list_item, parent, false);
        return new OrganStructMembersViewHolder(view);
    }

    public interface OnMemberClickListener {

        void onClick2(OrganStructMembersViewItem item);
    }

    public void setListener(OnMemberClickListener listener) {
        this.listener = listener;
    }

}

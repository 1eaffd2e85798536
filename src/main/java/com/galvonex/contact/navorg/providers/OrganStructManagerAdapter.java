/*
 * Adapter for a horizontal strip of managers. Each cell shows the person's avatar with a badge and
 * work status, a name that falls back to the phone number, an online icon, and part-time and
 * off-staff tags. setData takes two parallel lists in which index i of persons and index i of orgs
 * describe the same person. The count comes from persons, so orgs must be at least as long.
 * Tapping the avatar opens that person's user info for a result, which requires the context to be
 * an Activity.
 */
package com.galvonex.contact.navorg.providers;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.HBIS.yzj.R;
import com.melvenix.android.ui.view.BadgeView;
import com.dornemex.eas.eclite.model.OrgInfo;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.utils.LoginContactUtils;
import com.galvonex.utils.BadgeUtils;

import avatar.PersonAvatarHelper;

import java.util.List;

import image.ImageLoader;

import app.util.IntentLauncher;
import app.util.StringUtils3;

import config.AppContextHolder;

/**
 * 管理者适配器
 */
public class OrganStructManagerAdapter extends RecyclerView.Adapter<OrganStructManagerAdapter.ViewHolder> {

    List<PersonDetail> persons;
    List<OrgInfo> orgs;
    Context context;
    /**
     * Replaced on every bind, so it holds only the badge of the row bound most recently.
     */
    public BadgeView badgeView;

    public OrganStructManagerAdapter(Context context) {
        this.context = context;
    }

    private void setDrawableRight(TextView textView, int redId) {
        Drawable drawable = textView.getContext().getResources()
                .getDrawable(redId);
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to its
        // minimum size first; the 8 px padding separates the icon from the name.
        textView.setCompoundDrawablePadding(8);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    public void setData(List<PersonDetail> p, List<OrgInfo> o) {
        persons = p;
        orgs = o;
        // Rebinds every visible cell; persons must be non-null by the time the view asks
        // getItemCount.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // When either list or either entry is null, the bind stops early and the recycled cell
        // keeps whatever it showed before.
        if (persons == null || orgs == null) {
            return;
        }
        PersonDetail person = persons.get(position);
        OrgInfo orgInfo = orgs.get(position);
        if (person == null || orgInfo == null) {
            return;
        }
        String avatarId = PersonAvatarHelper.getPersonAvatar(person);
        ImageLoader.loadAvatar(context, avatarId, holder.photo, R.drawable.common_img_people);
        badgeView = new BadgeView(context, holder.photo);
        BadgeUtils.showBadge(badgeView, person);
        // The avatar is loaded a second time, this time with the person's work status overlaid.
        ImageLoader.loadAvatarWithStatus(AppContextHolder.getContext(), avatarId, holder.photo, R.drawable.common_img_people, false,
                person.workStatus, 10, 14, 20);

        holder.nameView.setVisibility(View.VISIBLE);
        // When both name and phone are empty, no text is set, so the cell keeps its previous text.
        if (!StringUtils3.isEmpty(person.name)) {
            holder.nameView.setText(person.name.trim());
        } else if (!StringUtils3.isEmpty(person.defaultPhone)) {
            holder.nameView.setText(person.defaultPhone);
        }
        // deviceOnline is used directly as an index into onlineIconResIds. A value of zero or less
        // clears the icon so a recycled cell does not keep one.
        if (person.deviceOnline > 0) {
            setDrawableRight(holder.nameView, LoginContactUtils.onlineIconResIds[person.deviceOnline]);
        } else {
            clearDrawables(holder.nameView);
        }
        holder.partTimeTip.setVisibility(orgInfo.isParttimeJob() ? View.VISIBLE : View.GONE);
        holder.offStaffTip.setVisibility(orgInfo.isOffStaffType() ? View.VISIBLE : View.GONE);

        holder.layoutPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The context is cast to Activity, and 2 is passed as the request code for the
                // result.
                IntentLauncher.openUserInfoResult((Activity) context, person, 2);
            }
        });

    }

    private void clearDrawables(TextView textView) {
        textView.setCompoundDrawables(null, null, null, null);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.xt_nav_org_quick_person_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return persons.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layoutPhoto;
        ImageView photo;
        TextView nameView;
        TextView partTimeTip;
        TextView offStaffTip;

        public ViewHolder(View itemView) {
            super(itemView);
            layoutPhoto = itemView
                    .findViewById(R.id.Layout_Photo);
            photo = itemView
                    .findViewById(R.id.photo);
            nameView = itemView
                    .findViewById(R.id.person_name);
            partTimeTip = itemView.findViewById(R.id.tv_part_time_tip);
            offStaffTip = itemView.findViewById(R.id.tv_off_staff_tip);
        }
    }


}

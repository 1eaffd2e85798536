/*
 * Renders one leader entry inside a foldable user-info row by overriding the fold base class's
 * content-holder creation and content binding. The holder inflates the leader layout and looks up
 * its views once. Each bind loads the avatar, sets title and name, and makes the row tap open that
 * leader's user info screen.
 */
package com.galvonex.contact.xtuserinfo.userinfoprovider;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.HBIS.yzj.R;
import com.galvonex.contact.xtuserinfo.userinfoprovider.fold.AbsFoldViewProvider;

import app.util.IntentLauncher;
import app.util.StringUtils3;

import image.ImageLoader;

import ml.LeaderItem;

public class XTUserInfoOneLeaderViewProvider extends AbsFoldViewProvider<LeaderItem, XTUserInfoOneLeaderViewProvider.LeaderViewHolder> {

    private Context context;
    private final int leaderLevel = 1;

    public XTUserInfoOneLeaderViewProvider(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder createContentHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.layout_leader_item_one_new, viewGroup, false);
        return new LeaderViewHolder(view);
    }

    @Override
    protected void bindContent(@NonNull LeaderViewHolder leaderViewHolder, @NonNull final LeaderItem leaderItem) {
        // Called on every bind, so a recycled holder gets the current item's avatar rather than
        // the previous one.
        ImageLoader.loadImage(context, leaderItem.getAvatarUrl(), leaderViewHolder.parentIcon);
        leaderViewHolder.contactText.setText(leaderItem.getTitle());
        leaderViewHolder.parentName.setText(leaderItem.getName());
        // Replacing the listener each bind ties the tap to the item now shown, not to one the
        // holder displayed before.
        leaderViewHolder.showLeaderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String id = leaderItem.getUserId();
                // A null or empty user id makes the tap do nothing.
                if (!StringUtils3.isEmpty(id)) {
                    // The context is cast to Activity here, so the provider must be built with an
                    // Activity.
                    IntentLauncher.openUserInfoForResultById((Activity) context, id, 1);
                }
            }
        });

    }

    static class LeaderViewHolder extends RecyclerView.ViewHolder {
        ImageView parentIcon;
        TextView parentName;
        TextView contactText;
        RelativeLayout showLeaderLayout;

        public LeaderViewHolder(View itemView) {
            super(itemView);
            parentIcon = itemView.findViewById(R.id.iv_parent_icon);
            parentName = itemView.findViewById(R.id.tv_parent_name);
            contactText = itemView.findViewById(R.id.contact_text);
            showLeaderLayout = itemView.findViewById(R.id.ll_show_leader);
        }
    }
}

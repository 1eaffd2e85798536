/*
 * Binds a MultiLeaderItem as the content of a foldable row: the title goes into the row's title,
 * and each LeaderInfo becomes a tappable ImageView in the icons strip. The strip is rebuilt on
 * every bind, with one photo per leader in list order. Each photo's click opens that leader's
 * profile.
 */
package com.galvonex.contact.xtuserinfo.userinfoprovider;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.HBIS.yzj.R;
import com.galvonex.contact.xtuserinfo.userinfoprovider.fold.AbsFoldViewProvider;
import com.melvenix.android.domain.LeaderInfo;

import app.util.IntentLauncher;
import image.ImageLoader;
import ml.MultiLeaderItem;

/**
 * The profile's row of several leaders: the title and the leaders' photos; a photo opens that
 * leader's profile.
 */
public class XTUserInfoLeaderMoreThanOneViewProvider extends AbsFoldViewProvider<MultiLeaderItem, XTUserInfoLeaderMoreThanOneViewProvider.LeadersViewHolder> {

    private final Context context;

    public XTUserInfoLeaderMoreThanOneViewProvider(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder createContentHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new LeadersViewHolder(inflater.inflate(R.layout.xtuserinfo_simple_row_view, parent, false));
    }

    @Override
    protected void bindContent(@NonNull LeadersViewHolder holder, @NonNull MultiLeaderItem item) {
        holder.title.setText(item.getTitle());
        // Clearing first matters because holders are recycled; without it, a rebind would add
        // photos after those of the previous item.
        holder.icons.removeAllViews();
        holder.icons.setVisibility(View.VISIBLE);
        // A null leader list leaves the title and an empty but visible strip.
        if (item.getLeaders() == null) {
            return;
        }
        // 32dp turned into pixels for the screen's density, e.g. 64 px at density 2.0. The margin
        // after each photo is a quarter of this, 16 px in that case.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32,
                context.getResources().getDisplayMetrics());
        for (final LeaderInfo leader : item.getLeaders()) {
            ImageView photo = new ImageView(context);
            photo.setContentDescription(leader.personName);
            ImageLoader.loadImage(context, leader.photoUrl, photo);
            photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the leader's profile for a result with request code 1, starting from
                    // the provider's context cast to an Activity.
                    IntentLauncher.openUserInfoForResultById((Activity) context, leader.personId, 1);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMarginEnd(size / 4);
            holder.icons.addView(photo, params);
        }
    }

    static class LeadersViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final LinearLayout icons;

        LeadersViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_row_title);
            icons = itemView.findViewById(R.id.ll_row_icons);
        }
    }
}

/*
 * Fills the profile header row from a PersonDetailModel: the avatar goes through ImageLoader into
 * the row's icon, and the name goes into its title. A missing PersonDetail still binds, leaving
 * the default avatar and an empty name.
 */
package com.galvonex.contact.xtuserinfo.userinfoprovider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.model.PersonDetail;

import image.ImageLoader;
import ml.PersonDetailModel;
import yzj.multitype.MultiTypeItemProvider;

/**
 * The header card of an external person's profile: photo and name.
 */
public class XTUserInfoExtPersonHeaderViewProvider extends MultiTypeItemProvider<PersonDetailModel, XTUserInfoExtPersonHeaderViewProvider.HeaderViewHolder> {

    private final Context context;

    public XTUserInfoExtPersonHeaderViewProvider(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    protected HeaderViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new HeaderViewHolder(inflater.inflate(R.layout.xtuserinfo_simple_row_view, parent, false));
    }

    @Override
    protected void bindViewHolder(@NonNull HeaderViewHolder holder, @NonNull PersonDetailModel item) {
        PersonDetail detail = item.getDetail();
        // The row layout is shared with the other providers in this package, which use different
        // parts of it, so this provider turns the icon on itself.
        holder.photo.setVisibility(View.VISIBLE);
        // With a null detail the loader gets a null URL, and the common_img_people drawable is
        // passed as the default picture.
        ImageLoader.loadAvatar(context, detail == null ? null : detail.photoUrl, holder.photo, R.drawable.common_img_people);
        holder.name.setText(detail == null ? "" : detail.name);
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        final ImageView photo;
        final TextView name;

        HeaderViewHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.iv_row_icon);
            name = itemView.findViewById(R.id.tv_row_title);
        }
    }
}

/*
 * Shows one attached photo as a rounded thumbnail loaded from its local path, next to a delete
 * control, and sends taps on either one to the same listener. The photo handed to the listener is
 * read from the item view's tag, not from bindPhoto, so whoever binds the row must store the
 * PhotoUrl under tag_sa_photo_item_data.
 */
package com.galvonex.attendance.ui.viewholder;

import app.res.DrawableRes2;
import app.res.IdRes2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import common.DensityUtils;

import attendance.PhotoClickListener;

import com.galvonex.attendance.data.external.PhotoUrl;

import image.ImageLoader;

import config.AppContextHolder;

/**
 * 描述：展示图片
 */
public class PhotoItemVHolder extends BasePhotoVHolder<PhotoUrl> {
    private final @NonNull ImageView photoView;
    private final View deleteView;
    private final PhotoClickListener listener;

    public PhotoItemVHolder(@NonNull View itemView,
                            PhotoClickListener listener,
                            Callback<PhotoUrl> callback) {
        super(itemView, callback);
        this.listener = listener;
        photoView = itemView.findViewById(IdRes2.ivPhoto);
        deleteView = itemView.findViewById(IdRes2.rfl_delete);
        photoView.setOnClickListener(this);
        deleteView.setOnClickListener(this);

    }

    @Override
    void bindPhoto(PhotoUrl photo) {
        // A null photo leaves the view untouched, so a recycled holder keeps showing its previous
        // image.
        if (photo != null) {
            final Context context = itemView.getContext();
            final String path = photo.getLocalPath();
            // The same default drawable is both the placeholder and the error image; the 8dp
            // corner radius is converted to pixels with the application context.
            ImageLoader.loadRoundImage(context, path, photoView, DrawableRes2.image_default_pic, DrawableRes2.image_default_pic, DensityUtils.dp2px(AppContextHolder.getContext(), 8f));
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // If the tag was never set, the listener receives a null photo.
            PhotoUrl photo = (PhotoUrl) itemView.getTag(IdRes2.tag_sa_photo_item_data);
            if (v == photoView) {
                // Thumbnail taps go to onPhotoAction, while taps on the delete control go to
                // onPhotoClick below.
                listener.onPhotoAction(photo, getAdapterPosition(), v);
            } else if (v == deleteView) {
                listener.onPhotoClick(photo, getAdapterPosition());
            }
        }
    }
}

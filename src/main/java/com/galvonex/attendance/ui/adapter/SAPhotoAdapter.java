/*
 * Drives the clock form's photo strip over the list it is given, changing that list in place.
 * addPhoto and updatePhoto redraw the whole strip, and the holders read the same list through
 * getPhotos, since the adapter is passed to them as their Callback. Whether the add tile shows is
 * worked out from the list size on every call, so the item count, the view type and the photo
 * index in onBindViewHolder always agree.
 */
package com.galvonex.attendance.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.HBIS.yzj.R;
import com.galvonex.attendance.data.SAClockSetting;
import com.galvonex.attendance.data.external.PhotoUrl;
import com.galvonex.attendance.ui.viewholder.BasePhotoVHolder;
import com.galvonex.attendance.ui.viewholder.PhotoAddVHolder;
import com.galvonex.attendance.ui.viewholder.PhotoItemVHolder;

import java.util.List;

import attendance.PhotoClickListener;

/**
 * 打卡表单照片: the add tile first (while fewer than MAX_PHOTOS photos are held), then the photos.
 * A photo given to updatePhoto is taken off the strip (it was deleted in the row or the preview).
 */
public class SAPhotoAdapter extends RecyclerView.Adapter<BasePhotoVHolder<PhotoUrl>> implements BasePhotoVHolder.Callback<PhotoUrl> {
    private static final int MAX_PHOTOS = 9;
    private static final int TYPE_ADD = 0;
    private static final int TYPE_PHOTO = 1;

    private final int clockType;
    private final SAClockSetting clockSetting;
    /**
     * Held by reference, not copied, so changes made here are seen by whoever passed the list in,
     * and changes made there show only after the adapter is notified.
     */
    private final List<PhotoUrl> photos;
    /**
     * Handed to holders only when they are created, so setting it later leaves holders that
     * already exist with the listener they were given.
     */
    private PhotoClickListener listener;

    public SAPhotoAdapter(int clockType, SAClockSetting clockSetting, List<PhotoUrl> photos) {
        this.clockType = clockType;
        this.clockSetting = clockSetting;
        this.photos = photos;
    }

    public void setPhotoClickListener(PhotoClickListener listener) {
        this.listener = listener;
    }

    @Override
    public List<PhotoUrl> getPhotos() {
        return photos;
    }

    public void addPhoto(PhotoUrl photo) {
        photos.add(photo);
        notifyDataSetChanged();
    }

    public void updatePhoto(PhotoUrl photo) {
        for (int i = 0; i < photos.size(); i++) {
            // Matches by local path, so only the first photo with that path is removed. A photo
            // with no local path matches the first other photo without one, since TextUtils.equals
            // treats two nulls as equal.
            if (TextUtils.equals(photos.get(i).getLocalPath(), photo.getLocalPath())) {
                photos.remove(i);
                notifyDataSetChanged();
                return;
            }
        }
    }

    private boolean hasAddTile() {
        return photos.size() < MAX_PHOTOS;
    }

    @Override
    public int getItemCount() {
        return photos.size() + (hasAddTile() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return hasAddTile() && position == 0 ? TYPE_ADD : TYPE_PHOTO;
    }

    @NonNull
    @Override
    public BasePhotoVHolder<PhotoUrl> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_ADD) {
            return new PhotoAddVHolder(inflater.inflate(R.layout.item_photo_add, parent, false), listener, clockType,
                    clockSetting, this);
        }
        return new PhotoItemVHolder(inflater.inflate(R.layout.item_photo_enity, parent, false), listener, this);
    }

    @Override
    public void onBindViewHolder(@NonNull BasePhotoVHolder<PhotoUrl> holder, int position) {
        // The add tile binds null. While the tile shows, photo positions shift by one: with 3
        // photos, position 2 binds photos[1]; with 9 photos there is no tile, so position 2 binds
        // photos[2].
        holder.bind(getItemViewType(position) == TYPE_ADD ? null : photos.get(position - (hasAddTile() ? 1 : 0)));
    }
}

/*
 * Backs the photo preview pager with the list it is given, one SAPreviewImageView per page. The
 * host records the page on screen with setCurrentPosition, and getCurrentPhoto reads it back. It
 * gives null when that position is outside the list, as after the last photo is removed.
 */
package com.galvonex.attendance.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.galvonex.attendance.data.external.PhotoUrl;
import com.galvonex.attendance.widget.SAPreviewImageView;

import java.util.List;

import attendance.PhotoClickListener;

/** 照片预览: one zoomable page per clock-in photo; tracks the photo shown now. */
public class SAPhotoPreviewAdapter extends PagerAdapter {
    private final List<PhotoUrl> photoList;
    private int currentPosition;
    private PhotoClickListener listener;

    public SAPhotoPreviewAdapter(List<PhotoUrl> photoList) {
        this.photoList = photoList;
    }

    public List<PhotoUrl> getPhotoList() {
        return photoList;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public PhotoUrl getCurrentPhoto() {
        return currentPosition >= 0 && currentPosition < photoList.size() ? photoList.get(currentPosition) : null;
    }

    public void removePhoto(PhotoUrl photo) {
        // Changes only the list. The pager rebuilds its pages once notifyDataSetChanged is called,
        // and getItemPosition makes it rebuild all of them.
        photoList.remove(photo);
    }

    public void setPhotoClickListener(PhotoClickListener listener) {
        this.listener = listener;
    }

    /** Forgets the listener once the preview closes. */
    public void release() {
        listener = null;
    }

    @Override
    public int getCount() {
        return photoList.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Every page counts as gone on a data change, so after a removal no stale page stays at an
        // old index.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        SAPreviewImageView page = new SAPreviewImageView(container.getContext(), photoList.get(position), container, position);
        // The listener is handed to each page as it is built, so pages already made keep the one
        // that was set at that moment.
        page.setItemClickListener(listener);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}

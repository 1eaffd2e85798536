package com.galvonex.attendance.ui.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.HBIS.yzj.R;

import java.util.List;

/**
 * A row of the clock form's photo strip: bind(photo) keeps the photo on the row's view (tag
 * tag_sa_photo_item_data) for its clicks and shows it.
 */
public abstract class BasePhotoVHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {

    /** The strip's photos as they stand. */
    public interface Callback<T> {
        List<T> getPhotos();
    }

    private final Callback<T> callback;

    public BasePhotoVHolder(@NonNull View itemView, Callback<T> callback) {
        super(itemView);
        this.callback = callback;
    }

    public Callback<T> getCallback() {
        return callback;
    }

    public void bind(T photo) {
        itemView.setTag(R.id.tag_sa_photo_item_data, photo);
        bindPhoto(photo);
    }

    abstract void bindPhoto(T photo);
}

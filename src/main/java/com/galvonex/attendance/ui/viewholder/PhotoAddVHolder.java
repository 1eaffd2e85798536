/*
 * Renders the "add photo" tile of a photo grid and forwards taps on it to the listener with a null
 * photo, so the listener can tell an add request apart from a tap on an existing photo. The
 * constructor finds the root and need-mark views and registers this holder as the root's click
 * listener. bindPhoto then decides whether the need-mark is shown from the callback's photo list,
 * the clock type and the clock setting.
 */
package com.galvonex.attendance.ui.viewholder;

import app.res.IdRes2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util.ResourceUtils;

import attendance.PhotoClickListener;

import com.galvonex.attendance.data.SAClockSetting;
import com.galvonex.attendance.data.external.PhotoUrl;

/**
 * 描述：添加图片
 */
public class PhotoAddVHolder extends BasePhotoVHolder<PhotoUrl> {
    private final @NonNull
    View rootView;
    private final @NonNull
    TextView needMarkView;
    private final PhotoClickListener listener;
    /**
     * Protected and not final, so subclasses may replace the clock type and setting; both are read
     * again on every bind.
     */
    protected int clockType;
    protected SAClockSetting clockSetting;

    public PhotoAddVHolder(@NonNull View itemView,
                           PhotoClickListener listener,
                           int clockType,
                           SAClockSetting clockSetting,
                           Callback<PhotoUrl> callback) {
        super(itemView, callback);
        this.listener = listener;
        this.clockType = clockType;
        this.clockSetting = clockSetting;
        rootView = itemView.findViewById(IdRes2.rootLayout);
        needMarkView = itemView.findViewById(IdRes2.tvNeedMark);
        rootView.setOnClickListener(this);
    }

    // 400 看外勤设置，402 看内勤设置，401 总是必须拍照
    private static boolean isPhotoRequired(int clockType, SAClockSetting setting) {
        // A null setting means no photo is required, even for type 401, which otherwise always
        // requires one.
        if (setting == null) return false;
        boolean required = false;
        if (clockType == 400) {
            required = setting.getOuterSet() != null && setting.getOuterSet().isOutClockInNeedPhoto();
        } else if (clockType == 402){
            required = setting.getInnerSet() != null && setting.getInnerSet().isInnerClockInNeedPhoto();
        } else if(clockType == 401){
            required = true;
        }
        return required;
    }

    @Override
    void bindPhoto(PhotoUrl photo) {
        // The mark only shows while the photo list is empty, and a null callback hides it; e.g.
        // type 402 with inner-clock photos required and no photos yet shows it, and after one
        // photo is added the next bind hides it.
        boolean isAdd = getCallback() != null && ResourceUtils.isEmpty(getCallback().getPhotos());
        needMarkView.setVisibility(isAdd && isPhotoRequired(clockType,clockSetting) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == rootView && listener != null) {
            // A null photo marks this as an add action; getAdapterPosition returns NO_POSITION
            // (-1) if the holder is no longer bound.
            listener.onPhotoAction(null, getAdapterPosition(), v);
        }
    }
}

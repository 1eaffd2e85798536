package com.galvonex.biz.smartattend.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Exposes the RelativeLayout root only. No child views are looked up here.
 */
public final class ItemAttendImagePreviewBinding implements ViewBinding {
    @NonNull
    private RelativeLayout rootView;

    @Override
    @NonNull
    public RelativeLayout getRoot(){
        return rootView;
    }
}

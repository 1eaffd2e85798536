package com.galvonex.biz.smartattend.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Only the FrameLayout root is exposed. No children are bound.
 */
public final class ItemFooterSimpleBinding implements ViewBinding {
    @NonNull
    private FrameLayout rootView;

    @Override
    @NonNull
    public FrameLayout getRoot(){
        return rootView;
    }
}

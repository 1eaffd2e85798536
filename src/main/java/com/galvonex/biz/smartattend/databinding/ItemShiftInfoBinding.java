package com.galvonex.biz.smartattend.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Only the LinearLayout root is exposed. No child views are bound here.
 */
public final class ItemShiftInfoBinding implements ViewBinding {
    @NonNull
    private LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot(){
        return rootView;
    }
}

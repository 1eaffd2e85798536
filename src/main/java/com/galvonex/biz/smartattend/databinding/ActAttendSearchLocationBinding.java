package com.galvonex.biz.smartattend.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Exposes only the root view. No child views are bound by this class.
 */
public final class ActAttendSearchLocationBinding implements ViewBinding {
    @NonNull
    private LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot(){
        return rootView;
    }

}

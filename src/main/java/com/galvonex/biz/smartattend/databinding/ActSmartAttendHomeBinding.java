package com.galvonex.biz.smartattend.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Only the RelativeLayout root is exposed. No child views are bound here.
 */
public final class ActSmartAttendHomeBinding implements ViewBinding {
    @NonNull
    private RelativeLayout rootView;

    @Override
    @NonNull
    public RelativeLayout getRoot(){
        return rootView;
    }
}

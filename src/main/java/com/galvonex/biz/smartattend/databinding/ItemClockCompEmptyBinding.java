package com.galvonex.biz.smartattend.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.flyco.roundview.RoundRelativeLayout;

/**
 * getRoot returns the RoundRelativeLayout type directly, so callers need no cast.
 */
public final class ItemClockCompEmptyBinding implements ViewBinding {
    @NonNull
    private RoundRelativeLayout rootView;

    @Override
    @NonNull
    public RoundRelativeLayout getRoot(){
        return rootView;
    }
}

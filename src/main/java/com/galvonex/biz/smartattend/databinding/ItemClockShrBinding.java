package com.galvonex.biz.smartattend.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.flyco.roundview.RoundRelativeLayout;

/**
 * Root exposed as RoundRelativeLayout so its own methods need no cast.
 */
public final class ItemClockShrBinding implements ViewBinding {
    @NonNull
    private RoundRelativeLayout rootView;

    @Override
    @NonNull
    public RoundRelativeLayout getRoot(){
        return rootView;
    }
}

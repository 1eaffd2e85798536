package com.galvonex.biz.smartattend.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.flyco.roundview.RoundRelativeLayout;

/**
 * Typed RoundRelativeLayout root. Callers can use its API without any cast.
 */
public final class ItemClockEmptyBinding implements ViewBinding {
    @NonNull
    private RoundRelativeLayout rootView;

    @Override
    @NonNull
    public RoundRelativeLayout getRoot(){
        return rootView;
    }
}

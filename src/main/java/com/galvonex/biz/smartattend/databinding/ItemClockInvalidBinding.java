package com.galvonex.biz.smartattend.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.flyco.roundview.RoundLinearLayout;

/**
 * Root typed as RoundLinearLayout, so callers use its API without casting.
 */
public final class ItemClockInvalidBinding implements ViewBinding {
    @NonNull
    private RoundLinearLayout rootView;

    @Override
    @NonNull
    public RoundLinearLayout getRoot(){
        return rootView;
    }
}

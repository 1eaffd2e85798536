package com.galvonex.biz.smartattend.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.flyco.roundview.RoundRelativeLayout;

/**
 * getRoot returns RoundRelativeLayout directly, so callers avoid casting to reach its API.
 */
public final class ItemOverTimeOpBinding implements ViewBinding {
    @NonNull
    private RoundRelativeLayout rootView;

    @Override
    @NonNull
    public RoundRelativeLayout getRoot(){
        return rootView;
    }
}

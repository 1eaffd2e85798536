package com.galvonex.biz.smartattend.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galvonex.utils.pullfresh.PtrV9TopLoadingFrameLayout;

/**
 * The root is the PtrV9TopLoadingFrameLayout itself. getRoot returns that type, so callers need no
 * cast.
 */
public final class LayoutAttendHomeListBinding implements ViewBinding {
    @NonNull
    private PtrV9TopLoadingFrameLayout rootView;

    @Override
    @NonNull
    public PtrV9TopLoadingFrameLayout getRoot() {
        return rootView;
    }
}

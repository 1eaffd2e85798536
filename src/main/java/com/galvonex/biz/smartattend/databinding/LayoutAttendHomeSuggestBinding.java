package com.galvonex.biz.smartattend.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galvonex.utils.pullfresh.PtrV9TopLoadingFrameLayout;

/**
 * getRoot returns the PtrV9TopLoadingFrameLayout root typed, so pull-refresh callers need no cast.
 */
public final class LayoutAttendHomeSuggestBinding implements ViewBinding {
    @NonNull
    private PtrV9TopLoadingFrameLayout rootView;

    @Override
    @NonNull
    public PtrV9TopLoadingFrameLayout getRoot() {
        return rootView;
    }
}

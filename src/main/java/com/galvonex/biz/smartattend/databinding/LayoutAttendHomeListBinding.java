/*
 * Holds a layout whose root is a PtrV9TopLoadingFrameLayout and returns it from getRoot; no
 * children are resolved by id.
 */
package com.galvonex.biz.smartattend.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galvonex.utils.pullfresh.PtrV9TopLoadingFrameLayout;

public final class LayoutAttendHomeListBinding implements ViewBinding {
    @NonNull
    private PtrV9TopLoadingFrameLayout rootView;

    private LayoutAttendHomeListBinding(@NonNull PtrV9TopLoadingFrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public PtrV9TopLoadingFrameLayout getRoot() {
        return rootView;
    }

    /**
     * Only casts the view, so a root that is not a PtrV9TopLoadingFrameLayout throws
     * ClassCastException, and missing children are never detected here.
     */
    @NonNull
    public static LayoutAttendHomeListBinding bind(@NonNull View rootView) {
        return new LayoutAttendHomeListBinding((PtrV9TopLoadingFrameLayout) rootView);
    }
}

/*
 * Wraps a layout whose root is a PtrV9TopLoadingFrameLayout, keeping that root as its single
 * reference and resolving no child views.
 */
package com.galvonex.biz.smartattend.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galvonex.utils.pullfresh.PtrV9TopLoadingFrameLayout;

public final class LayoutAttendHomeSuggestBinding implements ViewBinding {
    @NonNull
    private PtrV9TopLoadingFrameLayout rootView;

    private LayoutAttendHomeSuggestBinding(@NonNull PtrV9TopLoadingFrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public PtrV9TopLoadingFrameLayout getRoot() {
        return rootView;
    }

    /**
     * Binding is a single cast with no id checks; any root that is not a
     * PtrV9TopLoadingFrameLayout throws ClassCastException.
     */
    @NonNull
    public static LayoutAttendHomeSuggestBinding bind(@NonNull View rootView) {
        return new LayoutAttendHomeSuggestBinding((PtrV9TopLoadingFrameLayout) rootView);
    }
}

/*
 * Wraps a layout whose root is a FrameLayout and returns that root from getRoot.
 */
package com.galvonex.biz.smartattend.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemFooterSimpleBinding implements ViewBinding {
    @NonNull
    private FrameLayout rootView;

    private ItemFooterSimpleBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot(){
        return rootView;
    }

    /**
     * Does no id lookups; a root that is not a FrameLayout throws ClassCastException.
     */
    @NonNull
    public static ItemFooterSimpleBinding bind(@NonNull View rootView) {
        return new ItemFooterSimpleBinding((FrameLayout) rootView);
    }
}

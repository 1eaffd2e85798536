/*
 * Wraps a layout whose root is a LinearLayout and exposes that root through getRoot, with no child
 * views looked up.
 */
package com.galvonex.biz.smartattend.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutAttendHomeBEntryBinding implements ViewBinding {
    @NonNull
    private LinearLayout rootView;

    private LayoutAttendHomeBEntryBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * No id lookups happen, so binding fails only with ClassCastException when the given root is
     * not a LinearLayout.
     */
    @NonNull
    public static LayoutAttendHomeBEntryBinding bind(@NonNull View rootView) {
        return new LayoutAttendHomeBEntryBinding((LinearLayout) rootView);
    }
}

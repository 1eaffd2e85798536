/*
 * Wraps a layout whose root is a ConstraintLayout and exposes nothing but that root through
 * getRoot.
 */
package com.galvonex.biz.smartattend.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActAttendSelectLocationBinding implements ViewBinding {
    @NonNull
    private androidx.constraintlayout.widget.ConstraintLayout rootView;

    private ActAttendSelectLocationBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot(){
        return rootView;
    }

    /**
     * Casts without looking up any children, so the only failure is a ClassCastException when the
     * view is not a ConstraintLayout; the caller must pass a view that is already inflated.
     */
    @NonNull
    public static ActAttendSelectLocationBinding bind(@NonNull View rootView) {
        return new ActAttendSelectLocationBinding((ConstraintLayout) rootView);
    }
}

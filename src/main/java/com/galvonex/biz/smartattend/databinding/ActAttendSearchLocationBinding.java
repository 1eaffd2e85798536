/*
 * Holds only the LinearLayout root of a layout and resolves no child views, so getRoot is its
 * whole surface.
 */
package com.galvonex.biz.smartattend.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActAttendSearchLocationBinding implements ViewBinding {
    @NonNull
    private LinearLayout rootView;

    private ActAttendSearchLocationBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot(){
        return rootView;
    }

    /**
     * Does no id checks, so it cannot fail over missing children; it only casts, throwing
     * ClassCastException when the root is not a LinearLayout.
     */
    @NonNull
    public static ActAttendSearchLocationBinding bind(@NonNull View rootView) {
        return new ActAttendSearchLocationBinding((LinearLayout) rootView);
    }

}

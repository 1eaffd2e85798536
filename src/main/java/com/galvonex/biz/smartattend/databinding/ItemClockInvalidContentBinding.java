/*
 * Wraps the LinearLayout root of an item layout and exposes it through getRoot without looking up
 * any children.
 */
package com.galvonex.biz.smartattend.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemClockInvalidContentBinding implements ViewBinding {
    @NonNull
    private LinearLayout rootView;

    private ItemClockInvalidContentBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot(){
        return rootView;
    }

    /**
     * Binding only casts, so the sole failure is a ClassCastException when the root is not a
     * LinearLayout.
     */
    @NonNull
    public static ItemClockInvalidContentBinding bind(@NonNull View rootView) {
        return new ItemClockInvalidContentBinding((LinearLayout) rootView);
    }
}

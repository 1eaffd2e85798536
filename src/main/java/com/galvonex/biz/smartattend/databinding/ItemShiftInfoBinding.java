/*
 * Holds the LinearLayout root of an item layout as its only reference and resolves no child views.
 */
package com.galvonex.biz.smartattend.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemShiftInfoBinding implements ViewBinding {
    @NonNull
    private LinearLayout rootView;

    private ItemShiftInfoBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot(){
        return rootView;
    }

    /**
     * The cast is the whole bind step; a root that is not a LinearLayout throws
     * ClassCastException.
     */
    @NonNull
    public static ItemShiftInfoBinding bind(@NonNull View rootView) {
        return new ItemShiftInfoBinding((LinearLayout) rootView);
    }
}

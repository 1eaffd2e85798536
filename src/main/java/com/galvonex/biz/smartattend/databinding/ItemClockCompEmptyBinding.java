/*
 * Wraps an item layout whose root is a RoundRelativeLayout from the roundview library, keeping
 * just that root for getRoot.
 */
package com.galvonex.biz.smartattend.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.flyco.roundview.RoundRelativeLayout;

public final class ItemClockCompEmptyBinding implements ViewBinding {
    @NonNull
    private RoundRelativeLayout rootView;

    private ItemClockCompEmptyBinding(@NonNull RoundRelativeLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public RoundRelativeLayout getRoot(){
        return rootView;
    }

    /**
     * Performs no id lookups; the only possible failure is a ClassCastException when the root is
     * not a RoundRelativeLayout.
     */
    @NonNull
    public static ItemClockCompEmptyBinding bind(@NonNull View rootView) {
        return new ItemClockCompEmptyBinding((RoundRelativeLayout) rootView);
    }
}

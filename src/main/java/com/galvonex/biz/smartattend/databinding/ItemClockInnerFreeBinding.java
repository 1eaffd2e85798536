/*
 * Wraps an item layout whose root is the roundview library's RoundRelativeLayout, holding that
 * root as its only view.
 */
package com.galvonex.biz.smartattend.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.flyco.roundview.RoundRelativeLayout;

public final class ItemClockInnerFreeBinding implements ViewBinding {
    @NonNull
    private RoundRelativeLayout rootView;

    private ItemClockInnerFreeBinding(@NonNull RoundRelativeLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public RoundRelativeLayout getRoot(){
        return rootView;
    }

    /**
     * No id lookups happen here, so binding fails only with ClassCastException when the root is
     * not a RoundRelativeLayout.
     */
    @NonNull
    public static ItemClockInnerFreeBinding bind(@NonNull View rootView) {
        return new ItemClockInnerFreeBinding((RoundRelativeLayout) rootView);
    }
}

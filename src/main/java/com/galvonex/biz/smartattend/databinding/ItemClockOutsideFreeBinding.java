/*
 * Keeps the RoundRelativeLayout root of an item layout as its only reference, returned unchanged
 * by getRoot.
 */
package com.galvonex.biz.smartattend.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.flyco.roundview.RoundRelativeLayout;

public final class ItemClockOutsideFreeBinding implements ViewBinding {
    @NonNull
    private RoundRelativeLayout rootView;

    private ItemClockOutsideFreeBinding(@NonNull RoundRelativeLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public RoundRelativeLayout getRoot(){
        return rootView;
    }

    /**
     * No child views are checked; a root of any other type than RoundRelativeLayout throws
     * ClassCastException at the cast.
     */
    @NonNull
    public static ItemClockOutsideFreeBinding bind(@NonNull View rootView) {
        return new ItemClockOutsideFreeBinding((RoundRelativeLayout) rootView);
    }
}

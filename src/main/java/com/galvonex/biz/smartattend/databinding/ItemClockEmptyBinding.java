/*
 * Exposes the RoundRelativeLayout root of an item layout through getRoot; no child views are
 * resolved by id.
 */
package com.galvonex.biz.smartattend.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.flyco.roundview.RoundRelativeLayout;

public final class ItemClockEmptyBinding implements ViewBinding {
    @NonNull
    private RoundRelativeLayout rootView;

    private ItemClockEmptyBinding(@NonNull RoundRelativeLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public RoundRelativeLayout getRoot(){
        return rootView;
    }

    /**
     * Only casts the given view; a root that is not a RoundRelativeLayout throws
     * ClassCastException, and missing children go unnoticed.
     */
    @NonNull
    public static ItemClockEmptyBinding bind(@NonNull View rootView) {
        return new ItemClockEmptyBinding((RoundRelativeLayout) rootView);
    }
}

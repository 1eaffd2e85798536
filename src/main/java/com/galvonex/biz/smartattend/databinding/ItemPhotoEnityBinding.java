/*
 * Wraps an item layout whose root is a RoundRelativeLayout from the roundview library, keeping
 * only that root.
 */
package com.galvonex.biz.smartattend.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.flyco.roundview.RoundRelativeLayout;

public final class ItemPhotoEnityBinding implements ViewBinding {
    @NonNull
    private RoundRelativeLayout rootView;

    private ItemPhotoEnityBinding(@NonNull RoundRelativeLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public RoundRelativeLayout getRoot(){
        return rootView;
    }

    /**
     * Casts without looking up children, so the single failure case is a ClassCastException when
     * the root has another type.
     */
    @NonNull
    public static ItemPhotoEnityBinding bind(@NonNull View rootView) {
        return new ItemPhotoEnityBinding((RoundRelativeLayout) rootView);
    }
}

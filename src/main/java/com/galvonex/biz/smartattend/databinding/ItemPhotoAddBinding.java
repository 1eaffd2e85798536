/*
 * Exposes the RoundRelativeLayout root of an item layout through getRoot and holds no other views.
 */
package com.galvonex.biz.smartattend.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.flyco.roundview.RoundRelativeLayout;

public final class ItemPhotoAddBinding implements ViewBinding {
    @NonNull
    private RoundRelativeLayout rootView;

    private ItemPhotoAddBinding(@NonNull RoundRelativeLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public RoundRelativeLayout getRoot(){
        return rootView;
    }

    /**
     * Performs no id checks; a root of any other type throws ClassCastException when cast to
     * RoundRelativeLayout.
     */
    @NonNull
    public static ItemPhotoAddBinding bind(@NonNull View rootView) {
        return new ItemPhotoAddBinding((RoundRelativeLayout) rootView);
    }
}

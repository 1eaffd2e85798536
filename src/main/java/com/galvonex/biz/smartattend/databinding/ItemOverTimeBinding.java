/*
 * Wraps an item layout whose root is the roundview library's RoundRelativeLayout and exposes only
 * that root.
 */
package com.galvonex.biz.smartattend.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.flyco.roundview.RoundRelativeLayout;

public final class ItemOverTimeBinding implements ViewBinding {
    @NonNull
    private RoundRelativeLayout rootView;

    private ItemOverTimeBinding(@NonNull RoundRelativeLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public RoundRelativeLayout getRoot(){
        return rootView;
    }

    /**
     * No child lookups run; a root of another type throws ClassCastException when cast to
     * RoundRelativeLayout.
     */
    @NonNull
    public static ItemOverTimeBinding bind(@NonNull View rootView) {
        return new ItemOverTimeBinding((RoundRelativeLayout) rootView);
    }
}

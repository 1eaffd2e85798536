/*
 * Holds the root of an item layout typed as the roundview library's RoundRelativeLayout and
 * exposes only that root.
 */
package com.galvonex.biz.smartattend.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.flyco.roundview.RoundRelativeLayout;

public final class ItemClockCommBinding implements ViewBinding {
    @NonNull
    private RoundRelativeLayout rootView;

    private ItemClockCommBinding(@NonNull RoundRelativeLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public RoundRelativeLayout getRoot(){
        return rootView;
    }

    /**
     * Casts the view to RoundRelativeLayout with no child checks, so it throws ClassCastException
     * if the inflated root is of any other type.
     */
    @NonNull
    public static ItemClockCommBinding bind(@NonNull View rootView) {
        return new ItemClockCommBinding((RoundRelativeLayout) rootView);
    }
}

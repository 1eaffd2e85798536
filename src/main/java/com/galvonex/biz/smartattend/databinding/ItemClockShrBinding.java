/*
 * Exposes just the RoundRelativeLayout root of an item layout, resolving no children by id.
 */
package com.galvonex.biz.smartattend.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.flyco.roundview.RoundRelativeLayout;

public final class ItemClockShrBinding implements ViewBinding {
    @NonNull
    private RoundRelativeLayout rootView;

    private ItemClockShrBinding(@NonNull RoundRelativeLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public RoundRelativeLayout getRoot(){
        return rootView;
    }

    /**
     * Constructs the wrapper from a cast alone, so it fails with ClassCastException only when the
     * root is not a RoundRelativeLayout.
     */
    @NonNull
    public static ItemClockShrBinding bind(@NonNull View rootView) {
        return new ItemClockShrBinding((RoundRelativeLayout) rootView);
    }
}

/*
 * Keeps the RoundRelativeLayout root of an item layout as its sole reference and resolves no
 * children.
 */
package com.galvonex.biz.smartattend.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.flyco.roundview.RoundRelativeLayout;

public final class ItemClockComposeBinding implements ViewBinding {
    @NonNull
    private RoundRelativeLayout rootView;

    private ItemClockComposeBinding(@NonNull RoundRelativeLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public RoundRelativeLayout getRoot(){
        return rootView;
    }

    /**
     * Builds the wrapper from a cast alone, so a view of another root type fails with
     * ClassCastException and nothing else is checked.
     */
    @NonNull
    public static ItemClockComposeBinding bind(@NonNull View rootView) {
        return new ItemClockComposeBinding((RoundRelativeLayout) rootView);
    }
}

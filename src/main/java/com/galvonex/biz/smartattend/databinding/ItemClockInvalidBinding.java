/*
 * Holds the root of an item layout typed as RoundLinearLayout from the roundview library, with no
 * child views resolved.
 */
package com.galvonex.biz.smartattend.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.flyco.roundview.RoundLinearLayout;

public final class ItemClockInvalidBinding implements ViewBinding {
    @NonNull
    private RoundLinearLayout rootView;

    private ItemClockInvalidBinding(@NonNull RoundLinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public RoundLinearLayout getRoot(){
        return rootView;
    }

    /**
     * The cast is the only step, so a root that is not a RoundLinearLayout throws
     * ClassCastException; children are never checked.
     */
    @NonNull
    public static ItemClockInvalidBinding bind(@NonNull View rootView) {
        return new ItemClockInvalidBinding((RoundLinearLayout) rootView);
    }
}

/*
 * Keeps the RoundRelativeLayout root of an item layout and resolves no child views by id.
 */
package com.galvonex.biz.smartattend.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.flyco.roundview.RoundRelativeLayout;

public final class ItemOverTimeOpBinding implements ViewBinding {
    @NonNull
    private RoundRelativeLayout rootView;

    private ItemOverTimeOpBinding(@NonNull RoundRelativeLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public RoundRelativeLayout getRoot(){
        return rootView;
    }

    /**
     * Binding is just a cast, so the only failure is a ClassCastException for a root that is not a
     * RoundRelativeLayout.
     */
    @NonNull
    public static ItemOverTimeOpBinding bind(@NonNull View rootView) {
        return new ItemOverTimeOpBinding((RoundRelativeLayout) rootView);
    }
}

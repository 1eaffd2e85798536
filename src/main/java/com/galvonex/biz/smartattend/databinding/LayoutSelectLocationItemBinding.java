/*
 * Holds a single RelativeLayout root and exposes it through getRoot, which satisfies the
 * ViewBinding contract while binding none of its child views.
 */
package com.galvonex.biz.smartattend.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutSelectLocationItemBinding implements ViewBinding {

    @NonNull
    private RelativeLayout rootView;

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}

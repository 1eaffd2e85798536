/*
 * Binding that keeps one RoundLinearLayout root and hands it out through getRoot for the
 * ViewBinding contract; no child views are exposed.
 */
package com.galvonex.biz.smartattend.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.flyco.roundview.RoundLinearLayout;

public final class LayoutCommToastBinding implements ViewBinding {

    @NonNull
    private RoundLinearLayout rootView;

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public RoundLinearLayout getRoot() {
        return this.rootView;
    }
}

/*
 * Binding that holds just a LinearLayout root and returns it from getRoot for the ViewBinding
 * contract; no child views are exposed.
 */
package com.galvonex.biz.smartattend.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutSearchHeaderBinding implements ViewBinding {

    @NonNull
    private LinearLayout rootView;

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}

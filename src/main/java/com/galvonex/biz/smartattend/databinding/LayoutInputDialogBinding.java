/*
 * Binding that keeps a single CardView root and hands it out through getRoot for ViewBinding; none
 * of the layout's child views are bound.
 */
package com.galvonex.biz.smartattend.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class LayoutInputDialogBinding implements ViewBinding {

    @NonNull
    private CardView rootView;

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public CardView getRoot() {
        return this.rootView;
    }
}

/*
 * Binding that holds just a YzjRoundRecyclerView as its root and returns it from getRoot, which
 * satisfies ViewBinding without exposing any child views.
 */
package com.galvonex.biz.smartattend.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galvonex.widget.YzjRoundRecyclerView;

public final class LayoutAttendUpdateShiftBinding implements ViewBinding {

    @NonNull
    private YzjRoundRecyclerView rootView;

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public YzjRoundRecyclerView getRoot() {
        return this.rootView;
    }
}

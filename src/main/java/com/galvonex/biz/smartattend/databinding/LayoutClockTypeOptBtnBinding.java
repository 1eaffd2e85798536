/*
 * Holds only an SAClockTypeOptBtn as the root view and returns it from getRoot, which satisfies
 * ViewBinding while exposing no child views.
 */
package com.galvonex.biz.smartattend.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galvonex.attendance.widget.SAClockTypeOptBtn;

public final class LayoutClockTypeOptBtnBinding implements ViewBinding {

    @NonNull
    private SAClockTypeOptBtn rootView;

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public SAClockTypeOptBtn getRoot() {
        return this.rootView;
    }
}

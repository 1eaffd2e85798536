/*
 * Binding that holds only an SAttClockEnvView root and exposes it through getRoot, which meets the
 * ViewBinding contract without any child view fields.
 */
package com.galvonex.biz.smartattend.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galvonex.attendance.widget.SAttClockEnvView;

public final class LayoutClockEnvViewBinding implements ViewBinding {

    @NonNull
    private SAttClockEnvView rootView;

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public SAttClockEnvView getRoot() {
        return this.rootView;
    }
}

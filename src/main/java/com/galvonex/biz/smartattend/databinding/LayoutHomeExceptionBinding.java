/*
 * Holds only an SARescueExpView root and exposes it through getRoot, which satisfies the
 * ViewBinding contract without any child view fields.
 */
package com.galvonex.biz.smartattend.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galvonex.attendance.widget.SARescueExpView;

public final class LayoutHomeExceptionBinding implements ViewBinding {

    @NonNull
    private SARescueExpView rootView;

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public SARescueExpView getRoot() {
        return this.rootView;
    }
}

/*
 * Binding that holds only an SAttendUserStatusView root and returns it from getRoot to meet the
 * ViewBinding contract, without exposing any child views.
 */
package com.galvonex.biz.smartattend.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galvonex.attendance.widget.SAttendUserStatusView;

public final class LayoutUserAttendStatusBinding implements ViewBinding {

    @NonNull
    private SAttendUserStatusView rootView;

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public SAttendUserStatusView getRoot() {
        return this.rootView;
    }
}

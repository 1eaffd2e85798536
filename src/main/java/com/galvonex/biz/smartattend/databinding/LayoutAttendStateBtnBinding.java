/*
 * Holds a layout whose root view is a SAttendStateBtn and exposes it through getRoot, with no
 * child views resolved by id.
 */
package com.galvonex.biz.smartattend.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galvonex.attendance.widget.SAttendStateBtn;

public final class LayoutAttendStateBtnBinding implements ViewBinding {
    @NonNull
    private SAttendStateBtn rootView;

    private LayoutAttendStateBtnBinding(@NonNull SAttendStateBtn rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public SAttendStateBtn getRoot(){
        return rootView;
    }

    /**
     * Casts the view to SAttendStateBtn without any child lookups, so the only failure is a
     * ClassCastException when the root has another type.
     */
    @NonNull
    public static LayoutAttendStateBtnBinding bind(@NonNull View rootView) {
        return new LayoutAttendStateBtnBinding((SAttendStateBtn) rootView);
    }
}

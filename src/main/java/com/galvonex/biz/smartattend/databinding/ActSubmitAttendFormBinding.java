/*
 * Wraps the LinearLayout root of a layout and exposes nothing else, so no child views are looked
 * up.
 */
package com.galvonex.biz.smartattend.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActSubmitAttendFormBinding implements ViewBinding {
    @NonNull
    private LinearLayout rootView;

    private ActSubmitAttendFormBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot(){
        return rootView;
    }

    /**
     * Binding cannot fail over missing children because none are checked; a root that is not a
     * LinearLayout throws ClassCastException.
     */
    @NonNull
    public static ActSubmitAttendFormBinding bind(@NonNull View rootView) {
        return new ActSubmitAttendFormBinding((LinearLayout) rootView);
    }
}

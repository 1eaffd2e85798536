package com.galvonex.biz.smartattend.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galvonex.attendance.widget.SAttendStateBtn;

/**
 * getRoot hands back the SAttendStateBtn root typed, so callers use its API without a cast.
 */
public final class LayoutAttendStateBtnBinding implements ViewBinding {
    @NonNull
    private SAttendStateBtn rootView;

    @Override
    @NonNull
    public SAttendStateBtn getRoot(){
        return rootView;
    }
}

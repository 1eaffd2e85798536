/*
 * Keeps a single reference, the RelativeLayout root of a layout, and returns it from getRoot.
 */
package com.galvonex.biz.smartattend.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActSmartAttendHomeBinding implements ViewBinding {
    @NonNull
    private RelativeLayout rootView;

    private ActSmartAttendHomeBinding(@NonNull RelativeLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot(){
        return rootView;
    }

    /**
     * No child checks run here; the cast is the only step and throws ClassCastException for any
     * root that is not a RelativeLayout.
     */
    @NonNull
    public static ActSmartAttendHomeBinding bind(@NonNull View rootView) {
        return new ActSmartAttendHomeBinding((RelativeLayout) rootView);
    }
}

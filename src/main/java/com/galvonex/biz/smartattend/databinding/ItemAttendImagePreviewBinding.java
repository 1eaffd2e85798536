/*
 * Wraps the RelativeLayout root of an item layout without resolving any child views by id.
 */
package com.galvonex.biz.smartattend.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemAttendImagePreviewBinding implements ViewBinding {
    @NonNull
    private RelativeLayout rootView;

    private ItemAttendImagePreviewBinding(@NonNull RelativeLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot(){
        return rootView;
    }

    /**
     * Creates a new wrapper on each call with no id lookups; a root of another type throws
     * ClassCastException at the cast.
     */
    @NonNull
    public static ItemAttendImagePreviewBinding bind(@NonNull View rootView) {
        return new ItemAttendImagePreviewBinding((RelativeLayout) rootView);
    }
}

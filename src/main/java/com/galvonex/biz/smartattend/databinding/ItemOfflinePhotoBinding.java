/*
 * Holds the LinearLayout root of an item layout as its only view, with no children resolved.
 */
package com.galvonex.biz.smartattend.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemOfflinePhotoBinding implements ViewBinding {
    @NonNull
    private LinearLayout rootView;

    private ItemOfflinePhotoBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot(){
        return rootView;
    }

    /**
     * Only casts the view, so a root that is not a LinearLayout throws ClassCastException and
     * nothing else is checked.
     */
    @NonNull
    public static ItemOfflinePhotoBinding bind(@NonNull View rootView) {
        return new ItemOfflinePhotoBinding((LinearLayout) rootView);
    }
}

/*
 * Exposes only the RelativeLayout root of a layout through getRoot; no children are resolved by
 * id.
 */
package com.galvonex.biz.smartattend.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActSaPhotoFilterBinding implements ViewBinding {
    @NonNull
    private RelativeLayout rootView;

    private ActSaPhotoFilterBinding(@NonNull RelativeLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot(){
        return rootView;
    }

    /**
     * Casts the view without any id lookups, so it fails only with ClassCastException when the
     * root is not a RelativeLayout.
     */
    @NonNull
    public static ActSaPhotoFilterBinding bind(@NonNull View rootView) {
        return new ActSaPhotoFilterBinding((RelativeLayout) rootView);
    }
}

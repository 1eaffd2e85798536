/*
 * Holds the RelativeLayout root of a layout as its only view and hands it back through getRoot.
 */
package com.galvonex.biz.smartattend.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActUploadOfflineBinding implements ViewBinding {
    @NonNull
    private RelativeLayout rootView;

    private ActUploadOfflineBinding(@NonNull RelativeLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot(){
        return rootView;
    }

    /**
     * Only casts the given view, so the single failure case is a ClassCastException when the root
     * is not a RelativeLayout.
     */
    @NonNull
    public static ActUploadOfflineBinding bind(@NonNull View rootView) {
        return new ActUploadOfflineBinding((RelativeLayout) rootView);
    }
}

/*
 * Binds the load-more row shown at the end of a picker page: a FrameLayout root holding one text
 * view. inflate creates the row, and bind wraps any view with that layout, keeping the root and
 * the text view for the adapter to use.
 */
package com.galvonex.biz.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.HBIS.yzj.R;

/**
 * View binding of item_struct_load_more: the "load more" row at the end of a picker's page.
 */
public final class ItemStructLoadMoreBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final TextView tvLoadMore;

    private ItemStructLoadMoreBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        // tvLoadMore is the only child looked up, so the row's text is reached through it rather
        // than through the root.
        tvLoadMore = rootView.findViewById(R.id.tv_load_more);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemStructLoadMoreBinding bind(@NonNull View rootView) {
        return new ItemStructLoadMoreBinding((FrameLayout) rootView);
    }

    @NonNull
    public static ItemStructLoadMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // Follows the same inflate-then-bind path as the other row bindings: the parent only
        // supplies layout params unless attachToParent asks for addView.
        View root = inflater.inflate(R.layout.item_struct_load_more, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}

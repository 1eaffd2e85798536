/*
 * Binds the header row of a frequent-contacts group: the back icon, the group title, and a
 * select-all layout with its icon. inflate creates the row from item_frequent_head and hands it to
 * bind. bind casts the root and looks up the four child views once, so callers use the fields
 * instead of searching the tree again.
 */
package com.galvonex.biz.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.HBIS.yzj.R;

/**
 * View binding of item_frequent_head: the header row of a frequent-contacts group.
 */
public final class ItemFrequentHeadBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView backView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final LinearLayout selectAllLayout;
    @NonNull
    public final ImageView selectAllIcon;

    private ItemFrequentHeadBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        backView = rootView.findViewById(R.id.back_view);
        titleText = rootView.findViewById(R.id.title_text);
        selectAllLayout = rootView.findViewById(R.id.select_all_layout);
        selectAllIcon = rootView.findViewById(R.id.select_all_icon);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFrequentHeadBinding bind(@NonNull View rootView) {
        // Requires a LinearLayout root. This is also the entry point for a row view that was
        // inflated elsewhere.
        return new ItemFrequentHeadBinding((LinearLayout) rootView);
    }

    @NonNull
    public static ItemFrequentHeadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // The row is added with addView only when attachToParent is true. Inflating against parent
        // still gives it layout params that fit that parent.
        View root = inflater.inflate(R.layout.item_frequent_head, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}

/*
 * Binds one person row of a frequent-contacts list. inflate builds the row's view tree, and bind
 * looks up the item layout and the contact view inside it. Both paths end in bind, so a row view
 * that already exists can be bound again without inflating.
 */
package com.galvonex.biz.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.HBIS.yzj.R;
import com.galvonex.ui.common.CommonListItem;

/**
 * View binding of item_frequent_contact: a person row of a frequent-contacts group.
 */
public final class ItemFrequentContactBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final LinearLayout itemLayout;
    @NonNull
    public final CommonListItem contactView;

    private ItemFrequentContactBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        itemLayout = rootView.findViewById(R.id.item_layout);
        contactView = rootView.findViewById(R.id.contact_view);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFrequentContactBinding bind(@NonNull View rootView) {
        // The cast requires the layout's root to be a FrameLayout; any other root view throws
        // ClassCastException.
        return new ItemFrequentContactBinding((FrameLayout) rootView);
    }

    @NonNull
    public static ItemFrequentContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // Passing parent with attach false lets the inflater resolve the root's layout attributes
        // against the parent's type. Attaching, when asked for, is done separately with addView.
        View root = inflater.inflate(R.layout.item_frequent_contact, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}

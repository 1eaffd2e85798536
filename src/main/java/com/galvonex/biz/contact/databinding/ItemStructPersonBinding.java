/*
 * Binds a person row used by the org and job-title pickers: a LinearLayout root holding a contact
 * list item and a divider view. inflate creates the row from item_struct_person and passes it to
 * bind, which finds both children once so the adapter reaches them through the fields.
 */
package com.galvonex.biz.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.HBIS.yzj.R;
import com.galvonex.ui.common.CommonListItem;

/**
 * View binding of item_struct_person: a person row of the org and job-title pickers.
 */
public final class ItemStructPersonBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final CommonListItem contactInfoView;
    @NonNull
    public final View divider;

    private ItemStructPersonBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        contactInfoView = rootView.findViewById(R.id.contact_info_view);
        // divider is typed as a plain View, so any view class carrying this id in the layout fits.
        divider = rootView.findViewById(R.id.divider);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemStructPersonBinding bind(@NonNull View rootView) {
        // The root must be a LinearLayout; a row inflated from another layout fails here with
        // ClassCastException.
        return new ItemStructPersonBinding((LinearLayout) rootView);
    }

    @NonNull
    public static ItemStructPersonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_struct_person, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}

/*
 * Gives typed access to the views of a bottom bar layout: the root, a count group, a confirm text,
 * and the count and count-unit texts. Callers get an instance from inflate, which builds the
 * layout and hands it to bind, or they call bind directly on a view that is already inflated. bind
 * checks each required child by id and throws NullPointerException naming the first one that is
 * absent, so a returned binding holds only non-null views.
 */
package com.galvonex.biz.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resource4.ContactSelectBottomViewIds;
import app.resource4.ContactSelectBottomLayoutIds;

/**
 * DESC：联系人选择框的底部viewbinding
 */
public final class ViewContactSelectBottomBinding implements ViewBinding {
    /**
     * Same object as container; both come from the view passed to bind, cast to RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout countRoot;

    /**
     * Not found by id: bind stores the root itself here, so this field and getRoot return one
     * instance.
     */
    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final TextView confirm;

    @NonNull
    public final TextView count;

    @NonNull
    public final TextView countUnit;

    private ViewContactSelectBottomBinding(@NonNull RelativeLayout rootView,
                                           @NonNull LinearLayout countRoot, @NonNull RelativeLayout container,
                                           @NonNull TextView confirm, @NonNull TextView count,
                                           @NonNull TextView countUnit) {
        this.rootView = rootView;
        this.countRoot = countRoot;
        this.container = container;
        this.confirm = confirm;
        this.count = count;
        this.countUnit = countUnit;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Looks up the children in a fixed order and stops at the first null; for example, if the
     * count text is missing, id still holds tv_count when the break fires, and the exception names
     * that resource.
     */
    @NonNull
    public static ViewContactSelectBottomBinding bind(@NonNull View rootView) {
        // Keeps the id of the current lookup so a missing view can be reported by resource name.
        int id;
        // A break leaves the block before the return and lands on the error path; the block cannot
        // end normally because it finishes with a return.
        missingId:
        {
            id = ContactSelectBottomViewIds.ll_count_root;
            LinearLayout countRoot = ViewBindings.findChildViewById(rootView, id);
            if (countRoot == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a RelativeLayout; this runs after the
            // count group lookup but before the other three.
            RelativeLayout container = (RelativeLayout) rootView;

            id = ContactSelectBottomViewIds.tv_confirm;
            TextView confirm = ViewBindings.findChildViewById(rootView, id);
            if (confirm == null) {
                break missingId;
            }

            id = ContactSelectBottomViewIds.tv_count;
            TextView count = ViewBindings.findChildViewById(rootView, id);
            if (count == null) {
                break missingId;
            }

            id = ContactSelectBottomViewIds.tv_count_unit;
            TextView countUnit = ViewBindings.findChildViewById(rootView, id);
            if (countUnit == null) {
                break missingId;
            }

            return new ViewContactSelectBottomBinding((RelativeLayout) rootView, countRoot, container,
                    confirm, count, countUnit);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates without attaching, so the parent only supplies layout params, then adds the view to
     * parent itself when asked and binds it, so a layout missing a required child fails here.
     */
    @NonNull
    public static ViewContactSelectBottomBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ContactSelectBottomLayoutIds.view_contact_select_bottom, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}

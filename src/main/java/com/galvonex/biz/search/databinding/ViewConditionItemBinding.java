/*
 * Binds a list item layout whose root is a LinearLayout holding an arrow image and a text view.
 * inflate builds the layout detached from parent, optionally adds it, and passes it to bind. bind
 * finds the arrow and then the text by id and throws NullPointerException naming whichever is
 * missing first.
 */
package com.galvonex.biz.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resource.strings.ConditionFilterViewIds;
import app.resource.strings.ConditionFilterLayoutIds;

/**
 * DESC：搜索过滤条件item
 */
public final class ViewConditionItemBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView arrow;

    /**
     * The root itself, not a child found by id, so it is the same instance getRoot returns.
     */
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView text;

    private ViewConditionItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrow,
                                     @NonNull LinearLayout container, @NonNull TextView text) {
        this.rootView = rootView;
        this.arrow = arrow;
        this.container = container;
        this.text = text;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * If the arrow lookup returns null, id still equals filter_arrow when the block is left, so
     * the message reports that name; a root that is not a LinearLayout throws ClassCastException
     * once the arrow has been found.
     */
    @NonNull
    public static ViewConditionItemBinding bind(@NonNull View rootView) {
        // Keeps the id of the current lookup so a missing view can be reported by resource name.
        int id;
        missingId:
        {
            id = ConditionFilterViewIds.filter_arrow;
            ImageView arrow = ViewBindings.findChildViewById(rootView, id);
            if (arrow == null) {
                break missingId;
            }

            LinearLayout container = (LinearLayout) rootView;

            id = ConditionFilterViewIds.filter_text;
            TextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            return new ViewConditionItemBinding((LinearLayout) rootView, arrow, container, text);
        }
        // getResourceName turns the numeric id into its full resource name so the exception
        // message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Passing false to the inflater uses the parent only for layout params; the view is attached
     * through addView only when attachToParent is true.
     */
    @NonNull
    public static ViewConditionItemBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ConditionFilterLayoutIds.view_condition_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}

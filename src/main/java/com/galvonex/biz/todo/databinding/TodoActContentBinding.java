package com.galvonex.biz.todo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class TodoActContentBinding implements ViewBinding {
    @NonNull
    public final TextView content;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView title;
    @NonNull
    public final View titlebar;

    private TodoActContentBinding(@NonNull LinearLayout rootView, @NonNull View titlebar, @NonNull TextView content, @NonNull TextView title) {
        this.rootView = rootView;
        this.titlebar = titlebar;
        this.content = content;
        this.title = title;
    }

    /**
     * Looks the children up in a fixed order (titlebar, then content, then title) and stops at the
     * first one that is not found; a binding is built only when all three exist.
     */
    @NonNull
    public static TodoActContentBinding bind(@NonNull View rootView) {
        int id = ViewIds.titlebar;
        View titlebar = ViewBindings.findChildViewById(rootView, id);
        if (titlebar != null) {
            id = ViewIds.todo_act_content_content;
            TextView content = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (content != null) {
                id = ViewIds.todo_act_content_title;
                TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (title != null) {
                    // The root passed in must be a LinearLayout; otherwise this cast throws
                    // ClassCastException.
                    return new TodoActContentBinding((LinearLayout) rootView, titlebar, content, title);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates with no parent, so the root receives no layout params from a container and is left
     * detached.
     */
    @NonNull
    public static TodoActContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TodoActContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated with attachToRoot false so that the returned view is the layout
        // root itself, and it is added to the parent afterwards; parent must be non-null when
        // attachToParent is true, or addView throws NullPointerException.
        View root = inflater.inflate(LayoutIds.todo_act_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}

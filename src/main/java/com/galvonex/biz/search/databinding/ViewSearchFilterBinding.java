/*
 * Binds a filter bar layout: a LinearLayout root with a horizontally scrolling area, a reset text,
 * and a sort icon inside its own RelativeLayout. Unlike the item binding, container here is a
 * child found by id, not the root. bind resolves five ids in the order container, reset, scroll,
 * sort, sort container and throws NullPointerException naming the first that is absent. inflate
 * creates the view detached, optionally adds it to parent, and binds it.
 */
package com.galvonex.biz.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resource.strings.ConditionFilterViewIds;
import app.resource.strings.ConditionFilterLayoutIds;

/**
 * DESC：搜索条件过滤
 */
public final class ViewSearchFilterBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    /**
     * Found by filter_container under the root, so it is a separate view from rootView.
     */
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView reset;

    @NonNull
    public final HorizontalScrollView scroll;

    @NonNull
    public final ImageView sort;

    @NonNull
    public final RelativeLayout sortContainer;

    private ViewSearchFilterBinding(@NonNull LinearLayout rootView,
                                    @NonNull LinearLayout container, @NonNull TextView reset,
                                    @NonNull HorizontalScrollView scroll, @NonNull ImageView sort,
                                    @NonNull RelativeLayout sortContainer) {
        this.rootView = rootView;
        this.container = container;
        this.reset = reset;
        this.scroll = scroll;
        this.sort = sort;
        this.sortContainer = sortContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Each lookup overwrites id before searching, so a break reports the view that failed: if only
     * the sort icon is missing, the first three lookups succeed, id holds filter_sort, and the
     * message names it.
     */
    @NonNull
    public static ViewSearchFilterBinding bind(@NonNull View rootView) {
        // Keeps the id of the current lookup so a missing view can be reported by resource name.
        int id;
        missingId:
        {
            id = ConditionFilterViewIds.filter_container;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = ConditionFilterViewIds.filter_reset;
            TextView reset = ViewBindings.findChildViewById(rootView, id);
            if (reset == null) {
                break missingId;
            }

            id = ConditionFilterViewIds.filter_scroll;
            HorizontalScrollView scroll = ViewBindings.findChildViewById(rootView, id);
            if (scroll == null) {
                break missingId;
            }

            id = ConditionFilterViewIds.filter_sort;
            ImageView sort = ViewBindings.findChildViewById(rootView, id);
            if (sort == null) {
                break missingId;
            }

            id = ConditionFilterViewIds.filter_sort_rl;
            RelativeLayout sortContainer = ViewBindings.findChildViewById(rootView, id);
            if (sortContainer == null) {
                break missingId;
            }

            // The root is cast only after all five children are found, so a root of the wrong type
            // with every child present fails here with ClassCastException.
            return new ViewSearchFilterBinding((LinearLayout) rootView, container, reset, scroll,
                    sort, sortContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * The parent lends layout params to the inflater without receiving the view; addView attaches
     * it only when attachToParent is true, before bind checks its children.
     */
    @NonNull
    public static ViewSearchFilterBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ConditionFilterLayoutIds.view_search_filter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}

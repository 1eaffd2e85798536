/*
 * Binds the job-title picker screen. JobtitleBinding inflates the layout and finds the list and
 * bottom bar; this class adds the search container and wraps the empty page in its own nested
 * binding. The nested binding holds only the empty page's root view, so callers show or hide that
 * page through its getRoot().
 */
package com.galvonex.biz.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.HBIS.yzj.R;

/**
 * View binding of act_jobtitle_selection: the job-title picker (search bar, list, empty page,
 * selected-count bar).
 */
public final class ActJobtitleSelectionBinding extends JobtitleBinding {
    @NonNull
    public final FrameLayout searchLayout;
    @NonNull
    public final EmptyLayoutBinding emptyLayout;

    private ActJobtitleSelectionBinding(@NonNull LayoutInflater inflater) {
        super(inflater, R.layout.act_jobtitle_selection);
        searchLayout = getRoot().findViewById(R.id.search_layout);
        // The empty page is found by its id inside the tree that is already inflated, not inflated
        // again, so it stays part of the screen's hierarchy.
        emptyLayout = new EmptyLayoutBinding(getRoot().findViewById(R.id.empty_layout));
    }

    @NonNull
    public static ActJobtitleSelectionBinding inflate(@NonNull LayoutInflater inflater) {
        return new ActJobtitleSelectionBinding(inflater);
    }

    /** The empty page. */
    public static final class EmptyLayoutBinding implements ViewBinding {
        @NonNull
        private final View rootView;

        /**
         * Package-private, so only the outer binding creates it, from a view it has already found.
         */
        EmptyLayoutBinding(@NonNull View rootView) {
            this.rootView = rootView;
        }

        @Override
        @NonNull
        public View getRoot() {
            return rootView;
        }
    }
}

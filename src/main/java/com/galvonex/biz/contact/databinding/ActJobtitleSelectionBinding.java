package com.galvonex.biz.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.HBIS.yzj.R;
import com.galvonex.contact.view.ContactSelectedBottomView;

/**
 * View binding of act_jobtitle_selection: the job-title picker (search bar, list, empty page,
 * selected-count bar).
 */
public final class ActJobtitleSelectionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final FrameLayout searchLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final EmptyLayoutBinding emptyLayout;
    @NonNull
    public final ContactSelectedBottomView bottomView;

    private ActJobtitleSelectionBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        searchLayout = rootView.findViewById(R.id.search_layout);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        emptyLayout = new EmptyLayoutBinding(rootView.findViewById(R.id.empty_layout));
        bottomView = rootView.findViewById(R.id.bottom_view);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActJobtitleSelectionBinding bind(@NonNull View rootView) {
        return new ActJobtitleSelectionBinding((LinearLayout) rootView);
    }

    @NonNull
    public static ActJobtitleSelectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActJobtitleSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        View root = inflater.inflate(R.layout.act_jobtitle_selection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** The empty page. */
    public static final class EmptyLayoutBinding implements ViewBinding {
        @NonNull
        private final View rootView;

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

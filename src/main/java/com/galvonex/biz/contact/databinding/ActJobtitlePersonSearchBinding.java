package com.galvonex.biz.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.HBIS.yzj.R;
import com.galvonex.contact.view.ContactSelectedBottomView;

/**
 * View binding of act_jobtitle_person_search: the search of persons holding one job title.
 */
public final class ActJobtitlePersonSearchBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView emptyView;
    @NonNull
    public final ProgressBar loadingView;
    @NonNull
    public final ContactSelectedBottomView bottomView;

    private ActJobtitlePersonSearchBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        recyclerView = rootView.findViewById(R.id.recycler_view);
        emptyView = rootView.findViewById(R.id.empty_view);
        loadingView = rootView.findViewById(R.id.loading_view);
        bottomView = rootView.findViewById(R.id.bottom_view);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActJobtitlePersonSearchBinding bind(@NonNull View rootView) {
        return new ActJobtitlePersonSearchBinding((LinearLayout) rootView);
    }

    @NonNull
    public static ActJobtitlePersonSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActJobtitlePersonSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                         boolean attachToParent) {
        View root = inflater.inflate(R.layout.act_jobtitle_person_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}

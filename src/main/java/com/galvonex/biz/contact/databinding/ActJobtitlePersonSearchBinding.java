/*
 * Binds the person-search screen for one job title. JobtitleBinding inflates the layout and
 * supplies the shared root, list and selected-count bar; this class then adds the empty-result
 * text and the loading spinner.
 */
package com.galvonex.biz.contact.databinding;

import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.HBIS.yzj.R;

/**
 * View binding of act_jobtitle_person_search: the search of persons holding one job title.
 */
public final class ActJobtitlePersonSearchBinding extends JobtitleBinding {
    @NonNull
    public final TextView emptyView;
    @NonNull
    public final ProgressBar loadingView;

    private ActJobtitlePersonSearchBinding(@NonNull LayoutInflater inflater) {
        super(inflater, R.layout.act_jobtitle_person_search);
        // getRoot() is already set here because the super constructor inflates first. findViewById
        // returns null if the id is missing from the layout.
        emptyView = getRoot().findViewById(R.id.empty_view);
        loadingView = getRoot().findViewById(R.id.loading_view);
    }

    @NonNull
    public static ActJobtitlePersonSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return new ActJobtitlePersonSearchBinding(inflater);
    }
}

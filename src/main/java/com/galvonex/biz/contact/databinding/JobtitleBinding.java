/*
 * Base of the job-title screen bindings. Its constructor inflates the subclass's layout and finds
 * the list and the selected-count bar that both screens share. Subclasses then look up their own
 * views from getRoot().
 */
package com.galvonex.biz.contact.databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.HBIS.yzj.R;
import com.galvonex.contact.view.ContactSelectedBottomView;

/**
 * What the view bindings of the job-title screens share: the root, the list and the selected-count
 * bar.
 */
public abstract class JobtitleBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ContactSelectedBottomView bottomView;

    JobtitleBinding(@NonNull LayoutInflater inflater, int layout) {
        // Inflated with no parent, so the root is a detached LinearLayout ready for
        // setContentView. Each subclass layout must have a LinearLayout root, or the cast throws,
        // and findViewById returns null for a missing recycler_view or bottom_view id.
        rootView = (LinearLayout) inflater.inflate(layout, null, false);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        bottomView = rootView.findViewById(R.id.bottom_view);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}

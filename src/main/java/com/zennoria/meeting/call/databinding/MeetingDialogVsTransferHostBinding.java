/*
 * Binds an already inflated meeting_dialog_vs_transfer_host view. bind finds the
 * TwinklingRefreshLayout and the RecyclerView under the given root by id and keeps them with the
 * root. Both views are required: bind throws a NullPointerException naming the layout if either is
 * missing, so the private constructor only ever receives non-null views.
 */
package com.zennoria.meeting.call.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.HBIS.yzj.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

/**
 * View binding of meeting_dialog_vs_transfer_host: the list of people the host role may go to,
 * in its load-more layout.
 */
public final class MeetingDialogVsTransferHostBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final TwinklingRefreshLayout refreshLayout;
    @NonNull
    public final RecyclerView recyclerView;

    private MeetingDialogVsTransferHostBinding(@NonNull View rootView, @NonNull TwinklingRefreshLayout refreshLayout,
                                               @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static MeetingDialogVsTransferHostBinding bind(@NonNull View rootView) {
        TwinklingRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, R.id.refresh_layout);
        // The RecyclerView is looked up from the root by its own id, not through the refresh
        // layout, so it is found at any depth below the root.
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recycler_view);
        if (refreshLayout == null || recyclerView == null) {
            throw new NullPointerException("Missing required view in meeting_dialog_vs_transfer_host");
        }
        return new MeetingDialogVsTransferHostBinding(rootView, refreshLayout, recyclerView);
    }
}

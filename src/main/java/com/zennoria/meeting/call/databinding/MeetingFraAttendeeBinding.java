/*
 * Inflates or binds meeting_fra_attendee, which holds a TwinklingRefreshLayout around a
 * RecyclerView, an empty-state text and an invite-all text. inflate passes its arguments straight
 * to LayoutInflater and hands the result to bind. bind looks up the four ids under that view and
 * throws a NullPointerException naming the layout if any is missing, so an instance always has all
 * four views.
 */
package com.zennoria.meeting.call.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.HBIS.yzj.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

/**
 * View binding of meeting_fra_attendee: a page of the room's people in its load-more layout, its
 * empty view and the button under the list.
 */
public final class MeetingFraAttendeeBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final TwinklingRefreshLayout refreshLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView emptyWrapper;
    @NonNull
    public final TextView inviteAll;

    private MeetingFraAttendeeBinding(@NonNull View rootView, @NonNull TwinklingRefreshLayout refreshLayout,
                                      @NonNull RecyclerView recyclerView, @NonNull TextView emptyWrapper,
                                      @NonNull TextView inviteAll) {
        this.rootView = rootView;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
        this.emptyWrapper = emptyWrapper;
        this.inviteAll = inviteAll;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static MeetingFraAttendeeBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
                                                    boolean attachToParent) {
        // parent may be null here; the layout's root then gets no layout params from a parent.
        return bind(inflater.inflate(R.layout.meeting_fra_attendee, parent, attachToParent));
    }

    @NonNull
    public static MeetingFraAttendeeBinding bind(@NonNull View rootView) {
        TwinklingRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, R.id.refresh_layout);
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recycler_view);
        TextView emptyWrapper = ViewBindings.findChildViewById(rootView, R.id.meeting_attendee_empty);
        TextView inviteAll = ViewBindings.findChildViewById(rootView, R.id.meeting_attendee_invite_all);
        // All four views are checked at once, so the message names only the layout, not the
        // missing id.
        if (refreshLayout == null || recyclerView == null || emptyWrapper == null || inviteAll == null) {
            throw new NullPointerException("Missing required view in meeting_fra_attendee");
        }
        return new MeetingFraAttendeeBinding(rootView, refreshLayout, recyclerView, emptyWrapper, inviteAll);
    }
}

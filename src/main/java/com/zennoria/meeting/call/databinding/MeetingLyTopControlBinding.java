/*
 * Exposes the top bar's nine views, looked up under a parent the caller supplies, as final fields.
 * Unlike the other bindings here, the lookups happen inside the private constructor through the
 * helper find, and bind only forwards the root. The first absent view stops construction, and its
 * exception names the missing resource.
 */
package com.zennoria.meeting.call.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.HBIS.yzj.R;

/**
 * View binding of meeting_ly_top_control (a merge layout: the room's top bar with its buttons,
 * title, host and time).
 */
public final class MeetingLyTopControlBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final TextView meetingLyTopControlPrimary;
    @NonNull
    public final ImageView meetingLyTopControlLand;
    @NonNull
    public final TextView meetingLyTopControlTitle;
    @NonNull
    public final ImageView meetingLyTopControlSummary;
    @NonNull
    public final TextView meetingLyTopControlSecondary;
    @NonNull
    public final TextView meetingLyTopControlMore;
    @NonNull
    public final TextView meetingLyTopControlHost;
    @NonNull
    public final ImageView meetingLyTopControlTimeIcon;
    @NonNull
    public final TextView meetingLyTopControlTime;

    /**
     * Fields are assigned in declaration order; if a lookup throws, no binding is left behind and
     * the views after it are never looked up.
     */
    private MeetingLyTopControlBinding(@NonNull View rootView) {
        this.rootView = rootView;
        meetingLyTopControlPrimary = find(rootView, R.id.meeting_ly_top_control_primary);
        meetingLyTopControlLand = find(rootView, R.id.meeting_ly_top_control_land);
        meetingLyTopControlTitle = find(rootView, R.id.meeting_ly_top_control_title);
        meetingLyTopControlSummary = find(rootView, R.id.meeting_ly_top_control_summary);
        meetingLyTopControlSecondary = find(rootView, R.id.meeting_ly_top_control_secondary);
        meetingLyTopControlMore = find(rootView, R.id.meeting_ly_top_control_more);
        meetingLyTopControlHost = find(rootView, R.id.meeting_ly_top_control_host);
        meetingLyTopControlTimeIcon = find(rootView, R.id.meeting_ly_top_control_time_icon);
        meetingLyTopControlTime = find(rootView, R.id.meeting_ly_top_control_time);
    }

    /**
     * T is inferred from the field that receives the result, so a view whose class does not match
     * that field's type fails with a ClassCastException at the assignment rather than inside this
     * method.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            // getResourceName turns the id into its package:type/name form so the message
            // pinpoints the view; an id unknown to the resources would itself throw
            // Resources.NotFoundException.
            throw new NullPointerException("Missing required view in meeting_ly_top_control: "
                    + rootView.getResources().getResourceName(id));
        }
        return view;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static MeetingLyTopControlBinding bind(@NonNull View rootView) {
        return new MeetingLyTopControlBinding(rootView);
    }
}

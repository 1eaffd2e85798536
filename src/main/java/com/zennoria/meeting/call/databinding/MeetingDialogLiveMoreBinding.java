/*
 * Inflates or binds meeting_dialog_live_more and holds its three MeetingBottomFunctionView slots
 * and one spacer view. inflate always inflates the layout detached and attaches it only on
 * request. It then hands the layout's own root to bind. bind looks up each of the four ids and
 * throws a NullPointerException naming the layout if any is absent, so every instance holds all
 * four views.
 */
package com.zennoria.meeting.call.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.HBIS.yzj.R;
import com.zennoria.meeting.call.ui.widget.MeetingBottomFunctionView;

/** View binding of meeting_dialog_live_more: the live broadcast's three more-functions and the gap after the first. */
public final class MeetingDialogLiveMoreBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final MeetingBottomFunctionView meetingDialogLiveMoreBfv0;
    @NonNull
    public final MeetingBottomFunctionView meetingDialogLiveMoreBfv1;
    @NonNull
    public final MeetingBottomFunctionView meetingDialogLiveMoreBfv2;
    @NonNull
    public final View meetingDialogLiveMoreSpace0;

    private MeetingDialogLiveMoreBinding(@NonNull View rootView, @NonNull MeetingBottomFunctionView bfv0,
                                         @NonNull MeetingBottomFunctionView bfv1, @NonNull MeetingBottomFunctionView bfv2,
                                         @NonNull View space0) {
        this.rootView = rootView;
        this.meetingDialogLiveMoreBfv0 = bfv0;
        this.meetingDialogLiveMoreBfv1 = bfv1;
        this.meetingDialogLiveMoreBfv2 = bfv2;
        this.meetingDialogLiveMoreSpace0 = space0;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static MeetingDialogLiveMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false returns the layout's own root even when a parent is given,
        // so bind searches the right tree; the parent still supplies layout params.
        View root = inflater.inflate(R.layout.meeting_dialog_live_more, parent, false);
        // If parent is null and attachToParent is true, the view is simply left detached instead
        // of failing.
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MeetingDialogLiveMoreBinding bind(@NonNull View rootView) {
        MeetingBottomFunctionView bfv0 = ViewBindings.findChildViewById(rootView, R.id.meeting_dialog_live_more_bfv0);
        MeetingBottomFunctionView bfv1 = ViewBindings.findChildViewById(rootView, R.id.meeting_dialog_live_more_bfv1);
        MeetingBottomFunctionView bfv2 = ViewBindings.findChildViewById(rootView, R.id.meeting_dialog_live_more_bfv2);
        View space0 = ViewBindings.findChildViewById(rootView, R.id.meeting_dialog_live_more_space0);
        // All four views are checked at once, so the message does not say which of the four ids
        // was missing.
        if (bfv0 == null || bfv1 == null || bfv2 == null || space0 == null) {
            throw new NullPointerException("Missing required view in meeting_dialog_live_more");
        }
        return new MeetingDialogLiveMoreBinding(rootView, bfv0, bfv1, bfv2, space0);
    }
}

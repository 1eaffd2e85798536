/*
 * Binds the comment bar's three views, found under a given root, into final fields, and bind is
 * the only way to construct it.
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
 * View binding of meeting_ly_comment (a merge layout: the live room's comment bar, its icon, input and mute tip).
 */
public final class MeetingLyCommentBinding implements ViewBinding {
    /**
     * Holds the view passed to bind, which getRoot returns unchanged; because only bind is
     * offered, the caller supplies a parent that already holds the bar's children.
     */
    @NonNull
    private final View rootView;
    @NonNull
    public final ImageView meetingLyCommentIcon;
    @NonNull
    public final TextView meetingLyCommentInput;
    @NonNull
    public final TextView meetingLyCommentMuteTip;

    private MeetingLyCommentBinding(@NonNull View rootView, @NonNull ImageView icon, @NonNull TextView input,
                                    @NonNull TextView muteTip) {
        this.rootView = rootView;
        this.meetingLyCommentIcon = icon;
        this.meetingLyCommentInput = input;
        this.meetingLyCommentMuteTip = muteTip;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static MeetingLyCommentBinding bind(@NonNull View rootView) {
        ImageView icon = ViewBindings.findChildViewById(rootView, R.id.meeting_ly_comment_icon);
        TextView input = ViewBindings.findChildViewById(rootView, R.id.meeting_ly_comment_input);
        TextView muteTip = ViewBindings.findChildViewById(rootView, R.id.meeting_ly_comment_mute_tip);
        // Any one missing view aborts with a NullPointerException before a binding exists, so the
        // public fields never hold null.
        if (icon == null || input == null || muteTip == null) {
            throw new NullPointerException("Missing required view in meeting_ly_comment");
        }
        return new MeetingLyCommentBinding(rootView, icon, input, muteTip);
    }
}

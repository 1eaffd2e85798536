/*
 * Binds the full-screen overlay: its FrameLayout root and the FullVideoView inside it, found by
 * id.
 */
package com.zennoria.meeting.call.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.HBIS.yzj.R;
import com.zennoria.meeting.call.ui.main.video.FullVideoView;

/** View binding of meeting_vs_video_full (the video room's full-screen view of one person, over the room). */
public final class MeetingVsVideoFullBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    /**
     * Refers to the same object as rootView, since the constructor sets both from one argument, so
     * either name reaches the overlay's root.
     */
    @NonNull
    public final FrameLayout meetingVsVideoFullRoot;
    @NonNull
    public final FullVideoView meetingVsVideoFullView;

    private MeetingVsVideoFullBinding(@NonNull FrameLayout rootView, @NonNull FullVideoView view) {
        this.rootView = rootView;
        this.meetingVsVideoFullRoot = rootView;
        this.meetingVsVideoFullView = view;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MeetingVsVideoFullBinding bind(@NonNull View rootView) {
        // Only one child is looked up, so a failure here always means this one id is absent from
        // rootView's tree.
        FullVideoView view = ViewBindings.findChildViewById(rootView, R.id.meeting_vs_video_full_view);
        if (view == null) {
            throw new NullPointerException("Missing required view in meeting_vs_video_full");
        }
        // The root must be a FrameLayout; for any other root type the cast throws
        // ClassCastException.
        return new MeetingVsVideoFullBinding((FrameLayout) rootView, view);
    }
}

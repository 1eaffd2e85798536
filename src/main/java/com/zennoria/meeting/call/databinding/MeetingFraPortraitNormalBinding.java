/*
 * Holds typed references to the five required children of the portrait video room layout and to
 * its FrameLayout root, so callers reach views through fields instead of repeated lookups. inflate
 * builds the view tree and hands it to bind, which looks up each child by id and fails with a
 * NullPointerException if any is absent; only then is a binding built. Every instance therefore
 * comes out of bind with all fields non-null. The two ViewStub fields stay unexpanded stubs until
 * a caller inflates them.
 */
package com.zennoria.meeting.call.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.HBIS.yzj.R;
import com.zennoria.meeting.call.ui.widget.MeetingBottomControlLayout;
import com.zennoria.meeting.call.ui.widget.MeetingTopControlLayout;

/**
 * View binding of meeting_fra_portrait_normal (the video room: top control, the people's grid,
 * bottom control, the stubs of the subtitles and of the full-screen view).
 */
public final class MeetingFraPortraitNormalBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final MeetingTopControlLayout meetingFraPortraitNormalTopControl;
    @NonNull
    public final RecyclerView meetingFraPortraitNormalRv;
    @NonNull
    public final ViewStub meetingFraPortraitNormalVsRecognize;
    @NonNull
    public final MeetingBottomControlLayout meetingFraPortraitNormalBottomControl;
    @NonNull
    public final ViewStub meetingFraPortraitNormalVsVideoFull;

    /**
     * Private, so only bind can create an instance, and only after its null checks; the arguments
     * go straight into final fields.
     */
    private MeetingFraPortraitNormalBinding(@NonNull FrameLayout rootView, @NonNull MeetingTopControlLayout top,
                                            @NonNull RecyclerView rv, @NonNull ViewStub recognize,
                                            @NonNull MeetingBottomControlLayout bottom, @NonNull ViewStub videoFull) {
        this.rootView = rootView;
        this.meetingFraPortraitNormalTopControl = top;
        this.meetingFraPortraitNormalRv = rv;
        this.meetingFraPortraitNormalVsRecognize = recognize;
        this.meetingFraPortraitNormalBottomControl = bottom;
        this.meetingFraPortraitNormalVsVideoFull = videoFull;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MeetingFraPortraitNormalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                          boolean attachToParent) {
        // Inflates with attach set to false and adds the view below instead, so root is always the
        // layout's own root rather than the parent, which bind then casts to FrameLayout.
        View root = inflater.inflate(R.layout.meeting_fra_portrait_normal, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MeetingFraPortraitNormalBinding bind(@NonNull View rootView) {
        MeetingTopControlLayout top = ViewBindings.findChildViewById(rootView, R.id.meeting_fra_portrait_normal_top_control);
        RecyclerView rv = ViewBindings.findChildViewById(rootView, R.id.meeting_fra_portrait_normal_rv);
        ViewStub recognize = ViewBindings.findChildViewById(rootView, R.id.meeting_fra_portrait_normal_vs_recognize);
        MeetingBottomControlLayout bottom = ViewBindings.findChildViewById(rootView, R.id.meeting_fra_portrait_normal_bottom_control);
        ViewStub videoFull = ViewBindings.findChildViewById(rootView, R.id.meeting_fra_portrait_normal_vs_video_full);
        // All five lookups run before this single check, so the message does not say which view is
        // absent.
        if (top == null || rv == null || recognize == null || bottom == null || videoFull == null) {
            throw new NullPointerException("Missing required view in meeting_fra_portrait_normal");
        }
        // The cast requires the layout root to be a FrameLayout; any other root view throws
        // ClassCastException here.
        return new MeetingFraPortraitNormalBinding((FrameLayout) rootView, top, rv, recognize, bottom, videoFull);
    }
}

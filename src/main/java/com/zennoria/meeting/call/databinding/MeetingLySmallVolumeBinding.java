/*
 * Binds a person's mike icon and volume level view, both looked up under a caller-supplied parent,
 * into final fields.
 */
package com.zennoria.meeting.call.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.HBIS.yzj.R;
import com.zennoria.meeting.call.ui.widget.MeetingVolumeProgressView;

/** View binding of meeting_ly_small_volume (a merge layout: a person's mike and its volume level). */
public final class MeetingLySmallVolumeBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final ImageView meetingLySmallVolumeMic;
    /**
     * The view at this id must be a MeetingVolumeProgressView or a subclass, or the assignment in
     * bind fails.
     */
    @NonNull
    public final MeetingVolumeProgressView meetingLySmallVolumeProgress;

    private MeetingLySmallVolumeBinding(@NonNull View rootView, @NonNull ImageView mic,
                                        @NonNull MeetingVolumeProgressView progress) {
        this.rootView = rootView;
        this.meetingLySmallVolumeMic = mic;
        this.meetingLySmallVolumeProgress = progress;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static MeetingLySmallVolumeBinding bind(@NonNull View rootView) {
        ImageView mic = ViewBindings.findChildViewById(rootView, R.id.meeting_ly_small_volume_mic);
        MeetingVolumeProgressView progress = ViewBindings.findChildViewById(rootView, R.id.meeting_ly_small_volume_progress);
        // Either missing view throws a NullPointerException whose message names the layout but not
        // the view, so both ids must be checked when it fires.
        if (mic == null || progress == null) {
            throw new NullPointerException("Missing required view in meeting_ly_small_volume");
        }
        return new MeetingLySmallVolumeBinding(rootView, mic, progress);
    }
}

/*
 * Collects the nine views of the single-person full-screen layout from an existing parent into
 * final fields. bind looks up each view by id and rejects the whole set if any is absent. It then
 * passes them to the private constructor in parameter-list order. Two fields are ConstraintLayout
 * Group objects, which set the visibility of the views they reference rather than being drawn
 * themselves. Toggling meetingLyFullVideoGControl or meetingLyFullVideoGCalling therefore shows or
 * hides several children at once.
 */
package com.zennoria.meeting.call.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.HBIS.yzj.R;
import com.zennoria.meeting.call.ui.widget.MeetingVideoContainer;
import com.zennoria.meeting.call.ui.widget.SmallMeetingVolumeView;

/**
 * View binding of meeting_ly_full_video (a merge layout: one person full screen, their video or
 * avatar, with name, mike, the calling note, the drag tip and the camera switch).
 */
public final class MeetingLyFullVideoBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final MeetingVideoContainer meetingLyFullVideoVvc;
    @NonNull
    public final ImageView meetingLyFullVideoAvatar;
    @NonNull
    public final ImageView meetingLyFullVideoSmallAvatar;
    @NonNull
    public final TextView meetingLyFullVideoName;
    @NonNull
    public final SmallMeetingVolumeView meetingLyFullVideoMic;
    @NonNull
    public final Group meetingLyFullVideoGControl;
    @NonNull
    public final Group meetingLyFullVideoGCalling;
    @NonNull
    public final TextView meetingLyFullVideoTip;
    /**
     * Typed only as View, so callers can attach listeners or change visibility but get no
     * widget-specific API.
     */
    @NonNull
    public final View meetingLyFullVideoSwitchCamera;

    /**
     * Parameter order must match the call in bind; avatar and smallAvatar share a type, as do the
     * two Groups, so swapped arguments still compile.
     */
    private MeetingLyFullVideoBinding(@NonNull View rootView, @NonNull MeetingVideoContainer vvc,
                                      @NonNull ImageView avatar, @NonNull ImageView smallAvatar, @NonNull TextView name,
                                      @NonNull SmallMeetingVolumeView mic, @NonNull Group control,
                                      @NonNull Group calling, @NonNull TextView tip, @NonNull View switchCamera) {
        this.rootView = rootView;
        this.meetingLyFullVideoVvc = vvc;
        this.meetingLyFullVideoAvatar = avatar;
        this.meetingLyFullVideoSmallAvatar = smallAvatar;
        this.meetingLyFullVideoName = name;
        this.meetingLyFullVideoMic = mic;
        this.meetingLyFullVideoGControl = control;
        this.meetingLyFullVideoGCalling = calling;
        this.meetingLyFullVideoTip = tip;
        this.meetingLyFullVideoSwitchCamera = switchCamera;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static MeetingLyFullVideoBinding bind(@NonNull View rootView) {
        MeetingVideoContainer vvc = ViewBindings.findChildViewById(rootView, R.id.meeting_ly_full_video_vvc);
        ImageView avatar = ViewBindings.findChildViewById(rootView, R.id.meeting_ly_full_video_avatar);
        ImageView smallAvatar = ViewBindings.findChildViewById(rootView, R.id.meeting_ly_full_video_small_avatar);
        TextView name = ViewBindings.findChildViewById(rootView, R.id.meeting_ly_full_video_name);
        SmallMeetingVolumeView mic = ViewBindings.findChildViewById(rootView, R.id.meeting_ly_full_video_mic);
        Group control = ViewBindings.findChildViewById(rootView, R.id.meeting_ly_full_video_g_control);
        Group calling = ViewBindings.findChildViewById(rootView, R.id.meeting_ly_full_video_g_calling);
        TextView tip = ViewBindings.findChildViewById(rootView, R.id.meeting_ly_full_video_tip);
        View switchCamera = ViewBindings.findChildViewById(rootView, R.id.meeting_ly_full_video_switch_camera);
        // Nine lookups feed one combined check, so a layout edit that drops or renames any of
        // these ids makes every bind of this layout throw.
        if (vvc == null || avatar == null || smallAvatar == null || name == null || mic == null || control == null
                || calling == null || tip == null || switchCamera == null) {
            throw new NullPointerException("Missing required view in meeting_ly_full_video");
        }
        // rootView is kept as a plain View with no cast, so any parent type that holds these ids
        // is accepted.
        return new MeetingLyFullVideoBinding(rootView, vvc, avatar, smallAvatar, name, mic, control, calling, tip, switchCamera);
    }
}

/*
 * Binds one share entry's icon, title and tip from a parent the caller already holds, and exposes
 * them as final non-null fields.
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
 * View binding of meeting_ly_live_share (a merge layout: icon, title and tip of one share entry).
 */
public final class MeetingLyLiveShareBinding implements ViewBinding {
    /**
     * Returned as is by getRoot; it is the parent passed to bind, not a view this class creates.
     */
    @NonNull
    private final View rootView;
    @NonNull
    public final ImageView meetingLyLiveShareIcon;
    @NonNull
    public final TextView meetingLyLiveShareTitle;
    @NonNull
    public final TextView meetingLyLiveShareTip;

    private MeetingLyLiveShareBinding(@NonNull View rootView, @NonNull ImageView icon, @NonNull TextView title,
                                      @NonNull TextView tip) {
        this.rootView = rootView;
        this.meetingLyLiveShareIcon = icon;
        this.meetingLyLiveShareTitle = title;
        this.meetingLyLiveShareTip = tip;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static MeetingLyLiveShareBinding bind(@NonNull View rootView) {
        ImageView icon = ViewBindings.findChildViewById(rootView, R.id.meeting_ly_live_share_icon);
        TextView title = ViewBindings.findChildViewById(rootView, R.id.meeting_ly_live_share_title);
        TextView tip = ViewBindings.findChildViewById(rootView, R.id.meeting_ly_live_share_tip);
        // The three lookups are checked together, and any single absence throws before the
        // constructor runs, leaving no half-built binding.
        if (icon == null || title == null || tip == null) {
            throw new NullPointerException("Missing required view in meeting_ly_live_share");
        }
        // The constructor stores the references as found, so later changes to the view tree are
        // not reflected in these fields.
        return new MeetingLyLiveShareBinding(rootView, icon, title, tip);
    }
}

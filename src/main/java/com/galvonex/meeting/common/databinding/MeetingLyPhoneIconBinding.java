/*
 * Only bind is offered, because a merge layout has no root of its own. Its icon and label are
 * added straight into a parent, and that parent is what bind receives and getRoot returns. The
 * root is kept as a plain View, since its type is up to the caller.
 */
package com.galvonex.meeting.common.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.HBIS.yzj.R;
import com.galvonex.common.ui.widget.RoundImageView;

/**
 * View binding of meeting_ly_phone_icon (a merge layout: the round icon and its label).
 */
public final class MeetingLyPhoneIconBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final RoundImageView meetingLyPhoneIcon;
    @NonNull
    public final TextView meetingLyPhoneText;

    private MeetingLyPhoneIconBinding(@NonNull View rootView, @NonNull RoundImageView meetingLyPhoneIcon,
                                      @NonNull TextView meetingLyPhoneText) {
        this.rootView = rootView;
        this.meetingLyPhoneIcon = meetingLyPhoneIcon;
        this.meetingLyPhoneText = meetingLyPhoneText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static MeetingLyPhoneIconBinding bind(@NonNull View rootView) {
        // The lookups search the given parent's children for the two merged views.
        RoundImageView icon = ViewBindings.findChildViewById(rootView, R.id.meeting_ly_phone_icon);
        TextView text = ViewBindings.findChildViewById(rootView, R.id.meeting_ly_phone_text);
        // Both views are required; either missing id makes bind throw, naming the layout.
        if (icon == null || text == null) {
            throw new NullPointerException("Missing required view in meeting_ly_phone_icon");
        }
        return new MeetingLyPhoneIconBinding(rootView, icon, text);
    }
}

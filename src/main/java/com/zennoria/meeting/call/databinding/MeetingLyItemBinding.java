/*
 * Wraps one dialog row's title, tip, arrow, select mark and switch, found under a caller-supplied
 * parent, as final fields that bind guarantees are non-null.
 */
package com.zennoria.meeting.call.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.HBIS.yzj.R;

/**
 * View binding of meeting_ly_item (a merge layout: one row of a meeting dialog, its title and tip
 * with an arrow, a select mark or a switch).
 */
public final class MeetingLyItemBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final TextView meetingLyItemTitle;
    @NonNull
    public final TextView meetingLyItemTip;
    @NonNull
    public final ImageView meetingLyItemArrow;
    @NonNull
    public final ImageView meetingLyItemSelect;
    /**
     * All three trailing indicators are bound even though a row shows one of them; which one is
     * visible is left to callers of this binding.
     */
    @NonNull
    public final Switch meetingLyItemSwitch;

    /**
     * The Switch parameter is named switchView because switch is a Java keyword.
     */
    private MeetingLyItemBinding(@NonNull View rootView, @NonNull TextView title, @NonNull TextView tip,
                                 @NonNull ImageView arrow, @NonNull ImageView select, @NonNull Switch switchView) {
        this.rootView = rootView;
        this.meetingLyItemTitle = title;
        this.meetingLyItemTip = tip;
        this.meetingLyItemArrow = arrow;
        this.meetingLyItemSelect = select;
        this.meetingLyItemSwitch = switchView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static MeetingLyItemBinding bind(@NonNull View rootView) {
        TextView title = ViewBindings.findChildViewById(rootView, R.id.meeting_ly_item_title);
        TextView tip = ViewBindings.findChildViewById(rootView, R.id.meeting_ly_item_tip);
        ImageView arrow = ViewBindings.findChildViewById(rootView, R.id.meeting_ly_item_arrow);
        ImageView select = ViewBindings.findChildViewById(rootView, R.id.meeting_ly_item_select);
        // The result is assigned to a platform Switch, so the view at this id must be an
        // android.widget.Switch or a subclass, or the assignment throws ClassCastException.
        Switch switchView = ViewBindings.findChildViewById(rootView, R.id.meeting_ly_item_switch);
        // One missing id among the five aborts bind with a NullPointerException, so callers never
        // see a partly filled row.
        if (title == null || tip == null || arrow == null || select == null || switchView == null) {
            throw new NullPointerException("Missing required view in meeting_ly_item");
        }
        return new MeetingLyItemBinding(rootView, title, tip, arrow, select, switchView);
    }
}

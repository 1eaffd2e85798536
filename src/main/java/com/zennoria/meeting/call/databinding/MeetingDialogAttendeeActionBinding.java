/*
 * Inflates meeting_dialog_attendee_action and keeps the root and five child views in fields. The
 * constructor finds each view by id under the inflated root with findViewById. There is no
 * separate bind method, so a binding can only be made through inflate.
 */
package com.zennoria.meeting.call.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.HBIS.yzj.R;

/**
 * View binding of meeting_dialog_attendee_action: the person chosen (avatar, name, company, tag)
 * over the list of actions on them.
 */
public final class MeetingDialogAttendeeActionBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final ImageView ivPersonAvatar;
    @NonNull
    public final TextView tvPersonName;
    @NonNull
    public final TextView tvPersonCompany;
    @NonNull
    public final TextView tvTechName;
    @NonNull
    public final RecyclerView rvMeetingAction;

    private MeetingDialogAttendeeActionBinding(@NonNull View rootView) {
        this.rootView = rootView;
        ivPersonAvatar = rootView.findViewById(R.id.iv_person_avatar);
        tvPersonName = rootView.findViewById(R.id.tv_person_name);
        tvPersonCompany = rootView.findViewById(R.id.tv_person_company);
        tvTechName = rootView.findViewById(R.id.tv_tech_name);
        rvMeetingAction = rootView.findViewById(R.id.rv_meeting_action);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static MeetingDialogAttendeeActionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                             boolean attachToParent) {
        // parent supplies the layout params for the root; with attachToParent false, the view
        // passed on is the layout's own root.
        return new MeetingDialogAttendeeActionBinding(inflater.inflate(R.layout.meeting_dialog_attendee_action, parent, attachToParent));
    }
}

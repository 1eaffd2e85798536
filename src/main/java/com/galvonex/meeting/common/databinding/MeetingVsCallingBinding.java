/*
 * bind takes an already inflated meeting_vs_calling root, finds the reject and accept buttons by
 * id and wraps them. No inflate method is offered, so the caller always supplies the root.
 */
package com.galvonex.meeting.common.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.HBIS.yzj.R;

/**
 * View binding of meeting_vs_calling (the answer and decline buttons of the calling screen).
 */
public final class MeetingVsCallingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView btnReject;
    @NonNull
    public final TextView btnAccept;

    private MeetingVsCallingBinding(@NonNull LinearLayout rootView, @NonNull TextView btnReject,
                                    @NonNull TextView btnAccept) {
        this.rootView = rootView;
        this.btnReject = btnReject;
        this.btnAccept = btnAccept;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MeetingVsCallingBinding bind(@NonNull View rootView) {
        TextView btnReject = ViewBindings.findChildViewById(rootView, R.id.btn_reject);
        TextView btnAccept = ViewBindings.findChildViewById(rootView, R.id.btn_accept);
        // Both buttons are required; a missing one makes bind throw, naming the layout.
        if (btnReject == null || btnAccept == null) {
            throw new NullPointerException("Missing required view in meeting_vs_calling");
        }
        // The root must be a LinearLayout, or the cast throws.
        return new MeetingVsCallingBinding((LinearLayout) rootView, btnReject, btnAccept);
    }
}

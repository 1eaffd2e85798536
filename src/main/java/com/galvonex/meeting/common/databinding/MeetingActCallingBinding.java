/*
 * bind looks up the six views of the calling layout by id. If any is absent, it fails with a
 * NullPointerException naming the layout. The inflate methods inflate the layout and hand its root
 * to bind, and that root must be a FrameLayout for the cast in bind to succeed.
 */
package com.galvonex.meeting.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.HBIS.yzj.R;

/**
 * View binding of meeting_act_calling (the incoming-call screen).
 */
public final class MeetingActCallingBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final ImageView ivAvatarBg;
    @NonNull
    public final ImageView ivAvatar;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvDepartment;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final ViewStub vsCalling;

    private MeetingActCallingBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivAvatarBg,
                                     @NonNull ImageView ivAvatar, @NonNull TextView tvName,
                                     @NonNull TextView tvDepartment, @NonNull TextView tvTitle,
                                     @NonNull ViewStub vsCalling) {
        this.rootView = rootView;
        this.ivAvatarBg = ivAvatarBg;
        this.ivAvatar = ivAvatar;
        this.tvName = tvName;
        this.tvDepartment = tvDepartment;
        this.tvTitle = tvTitle;
        this.vsCalling = vsCalling;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MeetingActCallingBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are not resolved against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MeetingActCallingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // The layout is inflated unattached and then added by hand, so root is always the layout's
        // own view; inflating attached would return the parent instead. attachToParent set to true
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.meeting_act_calling, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MeetingActCallingBinding bind(@NonNull View rootView) {
        ImageView ivAvatarBg = ViewBindings.findChildViewById(rootView, R.id.iv_avatar_bg);
        ImageView ivAvatar = ViewBindings.findChildViewById(rootView, R.id.iv_avatar);
        TextView tvName = ViewBindings.findChildViewById(rootView, R.id.tv_name);
        TextView tvDepartment = ViewBindings.findChildViewById(rootView, R.id.tv_department);
        TextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.tv_title);
        // vsCalling is bound as the ViewStub itself. What it inflates is not part of this binding.
        ViewStub vsCalling = ViewBindings.findChildViewById(rootView, R.id.vs_calling);
        // Every view is required: one missing id fails the whole bind rather than leaving a null
        // field.
        if (ivAvatarBg == null || ivAvatar == null || tvName == null || tvDepartment == null || tvTitle == null
                || vsCalling == null) {
            throw new NullPointerException("Missing required view in meeting_act_calling");
        }
        // The cast throws if the layout's root is not a FrameLayout.
        return new MeetingActCallingBinding((FrameLayout) rootView, ivAvatarBg, ivAvatar, tvName, tvDepartment,
                tvTitle, vsCalling);
    }
}

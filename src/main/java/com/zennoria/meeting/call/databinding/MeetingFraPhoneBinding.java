/*
 * Inflates or binds meeting_fra_phone, which has thirteen child views. bind walks an array of ids
 * in a fixed order and collects each view into an array in the same order. The private constructor
 * then casts each array slot to its field's type by index, so the id order and the constructor's
 * positions must stay in step. inflate inflates the layout detached, attaches it when asked, and
 * binds the layout's own root.
 */
package com.zennoria.meeting.call.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.HBIS.yzj.R;
import com.galvonex.meeting.common.widget.PhoneIconView;

/**
 * View binding of meeting_fra_phone: the audio call's screen (the other person, the call's time, the ringing's
 * reject and answer, the call's mike, hand off and speaker).
 */
public final class MeetingFraPhoneBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final ImageView smallAvatarIv;
    @NonNull
    public final ImageView phoneTopNormal;
    @NonNull
    public final ImageView footImg;
    @NonNull
    public final TextView nameTv;
    @NonNull
    public final TextView schoolTv;
    @NonNull
    public final TextView timeTv;
    @NonNull
    public final LinearLayout callingLayout;
    @NonNull
    public final PhoneIconView callingMike;
    @NonNull
    public final PhoneIconView cancelCall;
    @NonNull
    public final PhoneIconView callingSpeaker;
    @NonNull
    public final LinearLayout recallCalling;
    @NonNull
    public final TextView tvReject;
    @NonNull
    public final TextView tvCalling;

    private MeetingFraPhoneBinding(@NonNull View rootView, View[] views) {
        this.rootView = rootView;
        // Each cast throws ClassCastException if the view at that id in the layout has a different
        // type.
        smallAvatarIv = (ImageView) views[0];
        phoneTopNormal = (ImageView) views[1];
        footImg = (ImageView) views[2];
        nameTv = (TextView) views[3];
        schoolTv = (TextView) views[4];
        timeTv = (TextView) views[5];
        callingLayout = (LinearLayout) views[6];
        callingMike = (PhoneIconView) views[7];
        cancelCall = (PhoneIconView) views[8];
        callingSpeaker = (PhoneIconView) views[9];
        recallCalling = (LinearLayout) views[10];
        tvReject = (TextView) views[11];
        tvCalling = (TextView) views[12];
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static MeetingFraPhoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.meeting_fra_phone, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MeetingFraPhoneBinding bind(@NonNull View rootView) {
        // Order matters: the view for index i becomes views[i] in the constructor. For example,
        // index 7, calling_mike, is cast to PhoneIconView for callingMike. Inserting an id here
        // shifts every later field.
        int[] ids = {R.id.small_avatar_iv, R.id.phone_top_normal, R.id.foot_img, R.id.name_tv, R.id.school_tv,
                R.id.time_tv, R.id.calling_layout, R.id.calling_mike, R.id.cancel_call, R.id.calling_speaker,
                R.id.recall_calling, R.id.tv_reject, R.id.tv_calling};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            // Fails on the first missing id. Unlike a combined check, the message gives that id's
            // resource name, looked up through the root's resources.
            if (views[i] == null) {
                throw new NullPointerException("Missing required view in meeting_fra_phone: "
                        + rootView.getResources().getResourceName(ids[i]));
            }
        }
        return new MeetingFraPhoneBinding(rootView, views);
    }
}

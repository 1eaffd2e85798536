/*
 * Inflates or binds meeting_fra_live_portrait_establish. The layout's root is itself a
 * LinearLayout, so it serves as both topContainer and the result of getRoot, with no separate root
 * field. bind looks up eight child views by id and throws a NullPointerException naming the layout
 * if any is missing; it then casts the root to LinearLayout. inflate inflates the layout detached,
 * attaches it when asked, and passes the layout's own root to bind.
 */
package com.zennoria.meeting.call.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.HBIS.yzj.R;

/**
 * View binding of meeting_fra_live_portrait_establish (the live being prepared: its title, whether others may
 * share, save, start, close and the audio route).
 */
public final class MeetingFraLivePortraitEstablishBinding implements ViewBinding {
    /**
     * This is the bound root itself, not a looked-up child; getRoot returns it with its narrower
     * LinearLayout type.
     */
    @NonNull
    public final LinearLayout topContainer;
    @NonNull
    public final ImageView audioRouteIcon;
    @NonNull
    public final Button closeButton;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final EditText titleInput;
    @NonNull
    public final TextView titleHint;
    @NonNull
    public final CheckBox checkBox;
    @NonNull
    public final Button submitButton;
    @NonNull
    public final Button startLiveButton;

    private MeetingFraLivePortraitEstablishBinding(@NonNull LinearLayout topContainer, @NonNull ImageView audioRouteIcon,
                                                   @NonNull Button closeButton, @NonNull LinearLayout contentLayout,
                                                   @NonNull EditText titleInput, @NonNull TextView titleHint,
                                                   @NonNull CheckBox checkBox, @NonNull Button submitButton,
                                                   @NonNull Button startLiveButton) {
        this.topContainer = topContainer;
        this.audioRouteIcon = audioRouteIcon;
        this.closeButton = closeButton;
        this.contentLayout = contentLayout;
        this.titleInput = titleInput;
        this.titleHint = titleHint;
        this.checkBox = checkBox;
        this.submitButton = submitButton;
        this.startLiveButton = startLiveButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns LinearLayout, which narrows the View type declared by ViewBinding, so callers
        // need no cast.
        return topContainer;
    }

    @NonNull
    public static MeetingFraLivePortraitEstablishBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                                 boolean attachToParent) {
        // Inflated with attach false so the returned view is this layout's root, which bind then
        // casts; parent, if given, only supplies layout params.
        View root = inflater.inflate(R.layout.meeting_fra_live_portrait_establish, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MeetingFraLivePortraitEstablishBinding bind(@NonNull View rootView) {
        ImageView audioRoute = ViewBindings.findChildViewById(rootView, R.id.audio_route_icon);
        Button close = ViewBindings.findChildViewById(rootView, R.id.close_button);
        LinearLayout content = ViewBindings.findChildViewById(rootView, R.id.content_layout);
        EditText titleInput = ViewBindings.findChildViewById(rootView, R.id.title_input);
        TextView titleHint = ViewBindings.findChildViewById(rootView, R.id.title_hint);
        CheckBox checkBox = ViewBindings.findChildViewById(rootView, R.id.check_box);
        Button submit = ViewBindings.findChildViewById(rootView, R.id.submit_button);
        Button start = ViewBindings.findChildViewById(rootView, R.id.start_live_button);
        // A single null check covers all eight lookups, so the exception does not say which id
        // failed.
        if (audioRoute == null || close == null || content == null || titleInput == null || titleHint == null
                || checkBox == null || submit == null || start == null) {
            throw new NullPointerException("Missing required view in meeting_fra_live_portrait_establish");
        }
        // The root must be a LinearLayout; any other view type makes this cast throw
        // ClassCastException, even after every lookup has succeeded.
        return new MeetingFraLivePortraitEstablishBinding((LinearLayout) rootView, audioRoute, close, content, titleInput,
                titleHint, checkBox, submit, start);
    }
}

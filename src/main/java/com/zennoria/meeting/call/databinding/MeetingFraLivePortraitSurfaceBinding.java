/*
 * Inflates or binds meeting_fra_live_portrait_surface, whose root is a FrameLayout holding a
 * LiveSurfaceContainer, an avatar image and a name text. bind finds the three children by id and
 * throws a NullPointerException naming the layout if any is missing; it then casts the root to
 * FrameLayout. inflate inflates the layout detached, attaches it on request and then binds the
 * layout's own root.
 */
package com.zennoria.meeting.call.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.HBIS.yzj.R;
import com.zennoria.meeting.call.ui.widget.LiveSurfaceContainer;

/**
 * View binding of meeting_fra_live_portrait_surface (the live room's main person: their surface, or their picture,
 * and their name).
 */
public final class MeetingFraLivePortraitSurfaceBinding implements ViewBinding {
    /**
     * Typed as FrameLayout so that getRoot can return the narrower type and callers need no cast.
     */
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final LiveSurfaceContainer surfaceContainer;
    @NonNull
    public final ImageView avatarImage;
    @NonNull
    public final TextView nameText;

    private MeetingFraLivePortraitSurfaceBinding(@NonNull FrameLayout rootView, @NonNull LiveSurfaceContainer surfaceContainer,
                                                 @NonNull ImageView avatarImage, @NonNull TextView nameText) {
        this.rootView = rootView;
        this.surfaceContainer = surfaceContainer;
        this.avatarImage = avatarImage;
        this.nameText = nameText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MeetingFraLivePortraitSurfaceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                               boolean attachToParent) {
        // Inflating with attach false keeps the returned view as this layout's root, which is the
        // view bind must search and cast.
        View root = inflater.inflate(R.layout.meeting_fra_live_portrait_surface, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MeetingFraLivePortraitSurfaceBinding bind(@NonNull View rootView) {
        LiveSurfaceContainer surface = ViewBindings.findChildViewById(rootView, R.id.surface_container);
        ImageView avatar = ViewBindings.findChildViewById(rootView, R.id.avatar_image);
        TextView name = ViewBindings.findChildViewById(rootView, R.id.name_text);
        // The three views are checked together, so the message does not say which id was absent.
        if (surface == null || avatar == null || name == null) {
            throw new NullPointerException("Missing required view in meeting_fra_live_portrait_surface");
        }
        // rootView must be a FrameLayout; otherwise this cast throws ClassCastException.
        return new MeetingFraLivePortraitSurfaceBinding((FrameLayout) rootView, surface, avatar, name);
    }
}

/*
 * Binds the care font screen: the font slider and three preview rows, each an avatar image and a
 * text view. inflate creates the layout with no parent, and the constructor looks up all seven
 * views once, so the screen reaches them through these fields.
 */
package com.galvonex.care.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.HBIS.yzj.R;
import com.galvonex.care.view.CareFontSliderView;

/**
 * View binding of care_act_font (the care font screen: three preview rows of avatar and text, the font slider).
 */
public final class CareActFontBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final CareFontSliderView fontSlider;
    @NonNull
    public final ImageView ivAvatarFirst;
    @NonNull
    public final ImageView ivAvatarSecond;
    @NonNull
    public final ImageView ivAvatarThird;
    @NonNull
    public final TextView tvPreviewFirst;
    @NonNull
    public final TextView tvPreviewSecond;
    @NonNull
    public final TextView tvPreviewThird;

    private CareActFontBinding(@NonNull View rootView) {
        this.rootView = rootView;
        // Every id must exist in care_act_font, or findViewById returns null. The view with the
        // font_slider id must be a CareFontSliderView, or the assignment throws
        // ClassCastException.
        this.fontSlider = rootView.findViewById(R.id.font_slider);
        this.ivAvatarFirst = rootView.findViewById(R.id.iv_avatar_first);
        this.ivAvatarSecond = rootView.findViewById(R.id.iv_avatar_second);
        this.ivAvatarThird = rootView.findViewById(R.id.iv_avatar_third);
        this.tvPreviewFirst = rootView.findViewById(R.id.tv_preview_first);
        this.tvPreviewSecond = rootView.findViewById(R.id.tv_preview_second);
        this.tvPreviewThird = rootView.findViewById(R.id.tv_preview_third);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static CareActFontBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so the root's own layout attributes are not turned into params. The
        // caller attaches the root, for example with setContentView.
        return new CareActFontBinding(inflater.inflate(R.layout.care_act_font, null, false));
    }
}

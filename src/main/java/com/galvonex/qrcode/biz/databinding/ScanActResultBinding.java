/*
 * View binding for the scan result screen: it inflates the result layout and looks up its five
 * required child views by id, holding them as final fields together with the ConstraintLayout
 * root. Both inflate overloads go through bind, which either returns a fully populated binding or
 * throws when any child is absent, so every public field is non-null once a binding exists.
 */
package com.galvonex.qrcode.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.flyco.roundview.RoundTextView;

import res.ScanResultViewIds;
import res.ScanResultLayouts;

public final class ScanActResultBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView copyText;

    @NonNull
    public final Space guideSpace;

    @NonNull
    public final TextView tipText;

    @NonNull
    public final RoundTextView contentText;

    @NonNull
    public final View titleBar;

    private ScanActResultBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView copyText,
            @NonNull Space guideSpace,
            @NonNull TextView tipText,
            @NonNull RoundTextView contentText,
            @NonNull View titleBar) {
        this.rootView = rootView;
        this.copyText = copyText;
        this.guideSpace = guideSpace;
        this.tipText = tipText;
        this.contentText = contentText;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ScanActResultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ScanActResultBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated unattached so that bind runs on the inflated root itself;
        // attaching is done afterwards with addView only when requested.
        View root = inflater.inflate(ScanResultLayouts.scan_act_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ScanActResultBinding bind(@NonNull View rootView) {
        // id is declared outside the labelled block so that, after any break, it still holds the
        // id of the view that was not found, which feeds the error message below.
        int id;
        // The labelled block is a single exit for missing views: each failed lookup breaks out to
        // the throw, and only a complete set of five views reaches the return.
        missingId: {
            id = ScanResultViewIds.qrcode_act_result_copy;
            TextView copyText = ViewBindings.findChildViewById(rootView, id);
            if (copyText == null) {
                break missingId;
            }

            id = ScanResultViewIds.qrcode_act_result_guide;
            Space guideSpace = ViewBindings.findChildViewById(rootView, id);
            if (guideSpace == null) {
                break missingId;
            }

            id = ScanResultViewIds.qrcode_act_result_tip;
            TextView tipText = ViewBindings.findChildViewById(rootView, id);
            if (tipText == null) {
                break missingId;
            }

            id = ScanResultViewIds.scan_act_result_tv_content;
            RoundTextView contentText = ViewBindings.findChildViewById(rootView, id);
            if (contentText == null) {
                break missingId;
            }

            id = ScanResultViewIds.titlebar;
            View titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            // The cast requires the inflated root to be a ConstraintLayout; a root of any other
            // type throws ClassCastException here.
            return new ScanActResultBinding((ConstraintLayout) rootView, copyText, guideSpace,
                    tipText, contentText, titleBar);
        }
        // getResourceName turns the numeric id into its resource name, so a missing tip view, for
        // example, reports the name registered for qrcode_act_result_tip instead of a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

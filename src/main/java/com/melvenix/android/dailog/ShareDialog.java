/*
 * Opens an alert list of the share ways from ShareOtherDialog, under the title set beforehand.
 * Choosing a row shares a text made of the title and the current user's company name, and the
 * cancel button calls the optional cancel listener.
 */
package com.melvenix.android.dailog;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.dornemex.eas.eclite.model.Me;
import com.melvenix.android.domain.ShareParams;

import java.util.List;

/**
 * Invites to the user's company through the share ways of ShareOtherDialog, under a title; the
 * invitation is the company's name, shared as text. Cancelling calls the cancel listener.
 */
public class ShareDialog extends ShareOtherDialog {
    private String titleText;
    private View.OnClickListener cancelListener;
    private AlertDialog dialog;

    public ShareDialog(Activity activity) {
        super(activity);
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void display() {
        // The same list serves both for labels and for the click lookup, so row index i always
        // maps to ways.get(i).
        final List<Integer> ways = offeredWays();
        String[] labels = new String[ways.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = activity.getString(wayLabel(ways.get(i)));
        }
        final ShareParams params = new ShareParams();
        params.shareType = 1;
        params.shareTitle = titleText;
        // With the title "Join" and the company name "Team", the shared content becomes "Join
        // Team".
        params.shareContent = titleText + " " + Me.get().open_companyName;
        dialog = new AlertDialog.Builder(activity)
                .setTitle(titleText)
                .setItems(labels, (d, which) -> shareTo(ways.get(which), params))
                .setNegativeButton(android.R.string.cancel, (d, which) -> {
                    if (cancelListener != null) {
                        // The listener is passed null as its view, since no view was clicked.
                        cancelListener.onClick(null);
                    }
                })
                .show();
    }

    /**
     * Does nothing if display has not been called or the dialog is already closed.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

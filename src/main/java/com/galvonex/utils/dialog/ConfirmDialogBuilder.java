/*
 * The setters only store values and return the builder. show then builds an AlertDialog from them
 * over the activity given to attachTo, so attachTo must come before show. Each call to show builds
 * and shows a new dialog.
 */
package com.galvonex.utils.dialog;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * A message with a cancel and a confirm action, built step by step and shown over an activity.
 */
public class ConfirmDialogBuilder {
    private CharSequence title;
    private CharSequence content;
    private CharSequence cancelText;
    private CharSequence confirmText;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    private View.OnClickListener confirmListener;
    private Activity activity;

    public ConfirmDialogBuilder setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public ConfirmDialogBuilder setContent(CharSequence content) {
        this.content = content;
        return this;
    }

    public ConfirmDialogBuilder setCancelText(CharSequence cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public ConfirmDialogBuilder setConfirmText(CharSequence confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public ConfirmDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public ConfirmDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    /** Runs after the dialog closed, with the confirm button. */
    public ConfirmDialogBuilder setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    public ConfirmDialogBuilder attachTo(Activity activity) {
        this.activity = activity;
        return this;
    }

    public AlertDialog show() {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(cancelable)
                .setNegativeButton(cancelText, null)
                .setPositiveButton(confirmText, null)
                .create();
        // This has an effect only while the dialog is cancelable.
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // The positive button exists only once the dialog is shown, so its listener is set in the
        // show listener. It replaces the default one, which is why the dialog is closed here
        // before confirmListener runs.
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            dialog.dismiss();
            if (confirmListener != null) {
                confirmListener.onClick(v);
            }
        }));
        dialog.show();
        return dialog;
    }
}

/*
 * Copies a TextView's current text to the system clipboard as plain text and then shows a success
 * toast.
 */
package com.galvonex.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import base.StringIds;
import app.util.ToastUtils;

public class ClipboardCopier {

    private ClipboardManager clipboardManager;

    private ClipData clipData;
    private Context context;
    private TextView textView;

    public ClipboardCopier(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
    }

    /**
     * Reads the view's text at call time, not at construction, so later edits are copied; the new
     * clip replaces the clipboard's current primary clip.
     */
    public void copyText() {
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipData = ClipData.newPlainText("text", textView.getText().toString());

        clipboardManager.setPrimaryClip(clipData);

        ToastUtils.showToast(context, StringIds.toast_copy_text_success);
    }

}

package com.galvonex.assistant;

import android.app.Dialog;

/**
 * The one dialog a card of the assistant may have open; reset() closes it.
 */
public class MessageActionDialog {
    private static final MessageActionDialog INSTANCE = new MessageActionDialog();
    private Dialog dialog;

    public static MessageActionDialog getInstance() {
        return INSTANCE;
    }

    public void reset() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}

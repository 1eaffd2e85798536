package com.galvonex.assistant;

import android.app.Dialog;

/**
 * The one dialog a card of the assistant may have open; reset() closes it.
 */
public class CardDialogHolder {
    private static final CardDialogHolder INSTANCE = new CardDialogHolder();
    private Dialog dialog;

    public static CardDialogHolder getInstance() {
        return INSTANCE;
    }

    public void reset() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}

package com.galvonex.utils.dialog;

import android.content.Context;

/**
 * A dialog with one wide button under its message.
 */
public class MyDialogBtnHight extends MyDialogBtnNormal {

    public MyDialogBtnHight(Context context) {
        super(context);
    }

    public void setContent(String title, String message, String buttonText, DialogClickListener listener) {
        setContent(title, message, null, null, buttonText, listener);
    }
}

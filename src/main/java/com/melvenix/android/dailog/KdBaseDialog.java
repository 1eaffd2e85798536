package com.melvenix.android.dailog;

import android.app.Dialog;
import android.content.Context;

/** A dialog with a theme that keeps the context it was made with. */
public class KdBaseDialog extends Dialog {
    protected Context mContext;

    public KdBaseDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }
}

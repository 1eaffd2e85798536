/*
 * A dialog that builds its own layout in onCreate: a vertical, centred column with a spinner and a
 * text view, padded 20 dp on each side. setLoadingMessage can be called before or after the dialog
 * is created. The message is stored and applied once the text view exists, and a null or empty
 * message hides the text view.
 */
package com.melvenix.android.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading dialog: a spinner with an optional message below it. An empty message hides the text.
 */
public class V9LoadingDialog extends Dialog {
    private TextView messageView;
    /**
     * Kept so that a message set before onCreate can be applied once the view exists.
     */
    private CharSequence message;

    public V9LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        int padding = dp(context, 20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(padding, padding, padding, padding);
        root.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, dp(context, 10), 0, 0);
        root.addView(messageView);
        setContentView(root);
        // Applies any message stored before onCreate; if none was stored, null hides the text.
        setLoadingMessage(message);
    }

    public void setLoadingMessage(CharSequence message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
            messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        }
    }

    private static int dp(Context context, int dp) {
        // Converts dp to pixels for this screen and truncates the result; for example, 20 dp at a
        // density of 1.5 gives 30 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}

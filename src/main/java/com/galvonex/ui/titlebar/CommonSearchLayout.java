/*
 * Lays out a horizontal search bar: an EditText that fills the width and a cancel text on its
 * right. Callers reach the input through the getters and setters. Cancel clears the input before
 * calling the listener set by setOnHandleCancelClickListener.
 */
package com.galvonex.ui.titlebar;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Search bar: an input box and a cancel button. Cancel empties the input and then reports to its
 * listener.
 */
public class CommonSearchLayout extends LinearLayout {
    private final EditText editText;
    private OnClickListener cancelListener;

    public CommonSearchLayout(Context context) {
        this(context, null);
    }

    public CommonSearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 10dp converted to pixels, e.g. 20px at density 2, used as padding on all sides of
        // cancel.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        editText = new EditText(context);
        editText.setSingleLine(true);
        // Width 0 with weight 1 lets the input take all the width the cancel button leaves.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        TextView cancelView = new TextView(context);
        cancelView.setText(android.R.string.cancel);
        cancelView.setPadding(padding, padding, padding, padding);
        cancelView.setOnClickListener(v -> {
            // The input is cleared before the listener runs, so the listener sees empty text.
            // Added TextWatchers are also notified of this change.
            editText.setText("");
            if (cancelListener != null) {
                cancelListener.onClick(v);
            }
        });
        addView(cancelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Each call adds another watcher; earlier ones stay attached.
     */
    public void addTextWatcher(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    public void setHint(int hintRes) {
        editText.setHint(hintRes);
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        editText.setOnEditorActionListener(listener);
    }

    /**
     * Replaces any earlier listener. With null, cancel only clears the input.
     */
    public void setOnHandleCancelClickListener(OnClickListener listener) {
        cancelListener = listener;
    }
}

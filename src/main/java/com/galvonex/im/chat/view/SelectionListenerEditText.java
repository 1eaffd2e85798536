/*
 * An AppCompatEditText that passes each selection change, after its own handling, to one optional
 * listener. A bare caret arrives with selStart equal to selEnd.
 */
package com.galvonex.im.chat.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText that reports every change of its caret or selection.
 */
public class SelectionListenerEditText extends AppCompatEditText {

    public interface OnSelectionChangedListener {
        void onSelectionChanged(int selStart, int selEnd);
    }

    /**
     * Only one listener is held at a time. A later call to the setter replaces it, and null turns
     * the reports off.
     */
    private OnSelectionChangedListener onSelectionChangedListener;

    public SelectionListenerEditText(Context context) {
        super(context);
    }

    public SelectionListenerEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectionListenerEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        onSelectionChangedListener = listener;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // The listener stays null until setOnSelectionChangedListener is called, so reports before
        // then are skipped.
        if (onSelectionChangedListener != null) {
            onSelectionChangedListener.onSelectionChanged(selStart, selEnd);
        }
    }
}

/*
 * A RecyclerView that passes each size change to one optional listener, after its own handling,
 * with the new and old sizes. For example, if the height goes from 1800 to 1200, the listener gets
 * h 1200 and oldh 1800.
 */
package com.galvonex.im.chat.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The chat's list; it tells a listener when its size changes (the keyboard opening or closing).
 */
public class CusRecyclerView extends RecyclerView {

    public interface OnSizeChangeListener {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }

    /**
     * Only one listener is held. Setting another replaces it, and setting null stops the calls.
     */
    private OnSizeChangeListener onSizeChangeListener;

    public CusRecyclerView(Context context) {
        super(context);
    }

    public CusRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSizeChangeListener(OnSizeChangeListener onSizeChangeListener) {
        this.onSizeChangeListener = onSizeChangeListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (onSizeChangeListener != null) {
            onSizeChangeListener.onSizeChanged(w, h, oldw, oldh);
        }
    }
}

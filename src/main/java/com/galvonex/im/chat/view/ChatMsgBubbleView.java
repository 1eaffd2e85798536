package com.galvonex.im.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A message's bubble; in the chat's multi-select mode its children take no touches, so a tap is the
 * bubble's click.
 */
public class ChatMsgBubbleView extends LinearLayout {
    private boolean mergeMode;

    public ChatMsgBubbleView(Context context) {
        super(context);
    }

    public ChatMsgBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsMergeMode(boolean mergeMode) {
        this.mergeMode = mergeMode;
    }

    @Override
    public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
        return mergeMode || super.onInterceptTouchEvent(ev);
    }
}

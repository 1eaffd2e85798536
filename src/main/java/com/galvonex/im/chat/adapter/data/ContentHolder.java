package com.galvonex.im.chat.adapter.data;

import android.view.View;

import com.galvonex.im.chat.adapter.provider.MsgProvider;

/**
 * The views of one message's content, inside the frame (avatar, name, bubble) its provider made.
 */
public class ContentHolder {
    public final View itemView;
    private MsgProvider.FrameHolder frameHolder;

    public ContentHolder(View itemView) {
        this.itemView = itemView;
    }

    public MsgProvider.FrameHolder getFrameHolder() {
        return frameHolder;
    }

    public void setFrameHolder(MsgProvider.FrameHolder frameHolder) {
        this.frameHolder = frameHolder;
    }
}

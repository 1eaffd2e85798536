package com.galvonex.im.chat.adapter.viewholder;

import android.view.View;

import com.galvonex.im.chat.adapter.data.ContentHolder;

/** The content of a large-text expression message: a single TextView. */
public class CharExprMsgHolder extends ContentHolder {
    public CharExprMsgHolder(View itemView) {
        super(itemView);
    }
}

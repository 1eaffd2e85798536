package com.galvonex.im.chat.entity;

import com.dornemex.eas.eclite.model.RecMessageItem;

/**
 * Solitaire (group sign-up chain) message: its text names the chain, and replies join it.
 */
public class SolitaireMsgEntity extends TextMsgEntity {

    public SolitaireMsgEntity() {
    }

    public SolitaireMsgEntity(RecMessageItem item) {
        super(item);
    }
}

package com.galvonex.im.chat.entity;

import com.dornemex.eas.eclite.model.RecMessageItem;

/**
 * Solitaire (group sign-up chain) message: its text names the chain, and replies join it.
 */
public class SolitaireMsgEntity extends TextMsgEntity {
    /** The solitaire app that keeps the chain. */
    public String appId;

    public SolitaireMsgEntity() {
    }

    public SolitaireMsgEntity(RecMessageItem item) {
        super(item);
        // Without a readable param the chain opens without an app id.
        readParam(json -> appId = json.optString("appId", null));
    }
}

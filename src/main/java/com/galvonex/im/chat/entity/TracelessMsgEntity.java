package com.galvonex.im.chat.entity;

import com.dornemex.eas.eclite.model.RecMessageItem;

/**
 * Traceless ("burn after reading") message, type 14: the content is fetched when the reader holds
 * it and hidden again after effectiveDuration seconds.
 */
public class TracelessMsgEntity extends FileMsgEntity {

    public TracelessMsgEntity() {
    }

    public TracelessMsgEntity(RecMessageItem item) {
        super(item);
    }
}

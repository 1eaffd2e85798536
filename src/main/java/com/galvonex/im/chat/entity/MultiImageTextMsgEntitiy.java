/*
 * News message with several attaches: it adds no fields and is built from a received item through
 * its parent.
 */
package com.galvonex.im.chat.entity;

import com.dornemex.eas.eclite.model.RecMessageItem;

/**
 * News message with several picture-and-text attaches.
 */
public class MultiImageTextMsgEntitiy extends ImageTextMsgEntity {

    public MultiImageTextMsgEntitiy() {
    }

    public MultiImageTextMsgEntitiy(RecMessageItem item) {
        super(item);
    }
}

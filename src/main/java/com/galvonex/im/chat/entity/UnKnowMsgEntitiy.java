package com.galvonex.im.chat.entity;

import com.dornemex.eas.eclite.model.RecMessageItem;

/**
 * A message of a type this version does not know; shown as its content.
 */
public class UnKnowMsgEntitiy extends RecMessageItem {

    public UnKnowMsgEntitiy() {
    }

    public UnKnowMsgEntitiy(RecMessageItem item) {
        super(item);
    }
}

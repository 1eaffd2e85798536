package com.galvonex.im.chat.entity.replyMsg;

import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.im.chat.entity.TextMsgEntity;

/**
 * A reply to a link or app message (reply type 3): replyTitle, replySummary and replyURI describe it.
 */
public class ReplyLinkMsgEntity extends TextMsgEntity {

    public ReplyLinkMsgEntity() {
    }

    public ReplyLinkMsgEntity(RecMessageItem item) {
        super(item);
    }
}

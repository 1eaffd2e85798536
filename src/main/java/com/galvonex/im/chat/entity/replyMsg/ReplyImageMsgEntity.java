package com.galvonex.im.chat.entity.replyMsg;

import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.im.chat.entity.TextMsgEntity;

/**
 * A reply to an image or file message (reply type 2): replyImgUrl shows it.
 */
public class ReplyImageMsgEntity extends TextMsgEntity {

    public ReplyImageMsgEntity() {
    }

    public ReplyImageMsgEntity(RecMessageItem item) {
        super(item);
    }
}

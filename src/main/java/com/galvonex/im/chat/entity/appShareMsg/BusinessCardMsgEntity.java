package com.galvonex.im.chat.entity.appShareMsg;

import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.im.chat.entity.AppShareMsgEntity;

/**
 * A person's business card shared as an app message; webpageUrl opens it.
 */
public class BusinessCardMsgEntity extends AppShareMsgEntity {

    public BusinessCardMsgEntity() {
    }

    public BusinessCardMsgEntity(RecMessageItem item) {
        super(item);
    }
}

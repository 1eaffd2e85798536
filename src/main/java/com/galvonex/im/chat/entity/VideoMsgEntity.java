package com.galvonex.im.chat.entity;

import com.dornemex.eas.eclite.model.RecMessageItem;

/**
 * Video message: a file message (type 8) whose ftype is 3; msgLen is the length in seconds.
 */
public class VideoMsgEntity extends FileMsgEntity {

    public VideoMsgEntity() {
    }

    public VideoMsgEntity(RecMessageItem item) {
        super(item);
    }
}

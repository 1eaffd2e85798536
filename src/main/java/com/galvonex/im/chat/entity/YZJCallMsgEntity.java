/*
 * Holds a call record's kind and length, read from paramJson when it is set.
 */
package com.galvonex.im.chat.entity;

import com.dornemex.eas.eclite.model.RecMessageItem;

/**
 * Voice or video call record message: the call's kind and length.
 */
public class YZJCallMsgEntity extends RecMessageItem {
    public int callType;
    public int duration;

    public YZJCallMsgEntity() {
    }

    public YZJCallMsgEntity(RecMessageItem item) {
        super(item);
        if (this.paramJson != null) {
            parseParam();
        }
    }

    @Override
    public void parseParam() {
        super.parseParam();
        readParam(json -> {
            // Absent keys read as 0 for both the kind and the length.
            callType = json.optInt("callType");
            duration = json.optInt("duration");
        });
    }
}

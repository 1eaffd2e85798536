package com.melvenix.android.domain;

/**
 * Posted on the bus when a message is deleted; nearlySendMsgId is the message sent just before.
 */
public class DeleteMsgEvent {
    public final String deletedMsgId;
    public final String nearlySendMsgId;

    public DeleteMsgEvent(String deletedMsgId, String nearlySendMsgId) {
        this.deletedMsgId = deletedMsgId;
        this.nearlySendMsgId = nearlySendMsgId;
    }
}

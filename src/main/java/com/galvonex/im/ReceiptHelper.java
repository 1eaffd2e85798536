package com.galvonex.im;

import android.text.TextUtils;

import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.model.SendMessageItem;

import app.audio.SendMsgManager;

/**
 * The quick "received" answer to a message that mentions me: a text sent to the same chat as a
 * reply to that message.
 */
public final class ReceiptHelper {
    private ReceiptHelper() {
    }

    public static SendMessageItem sendReceipt(RecMessageItem message, String text) {
        if (message == null || TextUtils.isEmpty(message.groupId) || TextUtils.isEmpty(text)) {
            return null;
        }
        SendMessageItem item = new SendMessageItem();
        item.groupId = message.groupId;
        item.msgType = 2;
        item.content = text;
        item.msgLen = text.length();
        item.replyMsgId = message.msgId;
        item.replyRootMsgId = TextUtils.isEmpty(message.replyRootMsgId) ? message.msgId : message.replyRootMsgId;
        item.replyPersonId = message.fromUserId;
        item.replyPersonName = message.nickname;
        item.replySummary = message.content;
        SendMessageItem.buildSendMessageItemParam(item);
        SendMsgManager.getInstance().sendMessage(item);
        return item;
    }
}

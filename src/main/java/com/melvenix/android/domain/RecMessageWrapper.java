/*
 * Holds one message as the pin and merge answers deliver it and turns it into a RecMessageItem.
 * transMsg copies every field across one to one and stores param as raw JSON text. It then lets
 * the item parse that text and passes the item through MessageRules.transMsg, whose result is what
 * callers get.
 */
package com.melvenix.android.domain;

import com.dornemex.eas.eclite.model.RecMessageItem;
import com.google.gson.JsonElement;

import java.io.Serializable;

import rules.MessageRules;

/**
 * A message as the pin and merge answers carry it (filled by Gson); transMsg turns it into the
 * typed message the chat views show.
 */
public class RecMessageWrapper implements Serializable {
    public String msgId;
    public String clientMsgId;
    public String groupId;
    public String fromUserId;
    public String fromClientId;
    public String nickname;
    public String sendTime;
    public String content;
    public int msgType;
    public int msgLen;
    public int status;
    public int direction;
    public boolean important;
    public String sourceMsgId;
    public String notifyDesc;
    public int notifyType;
    /**
     * Starts at 1, so an answer that omits notifyStatus still yields 1 rather than the int default
     * 0.
     */
    public int notifyStatus = 1;
    public JsonElement param;

    public RecMessageItem transMsg() {
        RecMessageItem item = new RecMessageItem();
        item.msgId = msgId;
        item.clientMsgId = clientMsgId;
        item.groupId = groupId;
        item.fromUserId = fromUserId;
        item.fromClientId = fromClientId;
        item.nickname = nickname;
        // A missing send time becomes an empty string, so the item never carries null here.
        item.sendTime = sendTime == null ? "" : sendTime;
        item.content = content;
        item.msgType = msgType;
        item.msgLen = msgLen;
        item.status = status;
        item.direction = direction;
        item.important = important;
        item.sourceMsgId = sourceMsgId;
        item.notifyDesc = notifyDesc;
        item.notifyType = notifyType;
        item.notifyStatus = notifyStatus;
        // A missing param and a JSON null both give a null paramJson; any other element is kept as
        // its JSON text before parseParam runs on the item.
        item.paramJson = param == null || param.isJsonNull() ? null : param.toString();
        item.parseParam();
        return MessageRules.transMsg(item);
    }
}

package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.model.SendMessageItem;
import com.dornemex.eas.eclite.support.net.BaseOpenResponse;

import org.json.JSONObject;

import result.SendResult;

/**
 * The answer to a send: the chat the message went to (made by the send for a new one-to-one chat),
 * the message's id and send time there.
 */
public class SendMessageResponse extends BaseOpenResponse {
    private String groupId;
    private String msgId;
    private String sendTime;
    private SendMessageItem sendItem;

    @Override
    protected void decodeBody(JSONObject json) throws Exception {
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            groupId = data.optString("groupId", groupId);
            msgId = data.optString("msgId", null);
            sendTime = data.optString("sendTime", null);
        }
    }

    /** Gives the item the chat it was sent to and its send time. */
    public void applyTo(SendMessageItem item) {
        if (groupId != null && !groupId.isEmpty()) {
            item.groupId = groupId;
        }
        if (sendTime != null) {
            item.sendTime = sendTime;
        }
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getMsgId() {
        return msgId;
    }

    public SendMessageItem getSendItem() {
        return sendItem;
    }

    public void setMessageItem(SendMessageItem sendItem) {
        this.sendItem = sendItem;
    }

    /** The answer as the send result the message store reads. */
    public SendResult toSendResult() {
        SendResult result = new SendResult();
        result.setSuccess(isOk());
        result.setErrorCode(getErrorCode());
        result.setError(getError());
        result.setGroupId(groupId);
        result.setMsgId(msgId);
        result.setSendTime(sendTime);
        result.setSendItem(sendItem);
        return result;
    }
}

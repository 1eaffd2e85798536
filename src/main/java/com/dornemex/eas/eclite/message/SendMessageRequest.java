package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.model.SendMessageItem;
import com.dornemex.eas.eclite.support.net.BaseOpenTokenRequest;

import org.json.JSONObject;

/**
 * Sends one message by HTTP (shares and forwards): to its group, or to the person toUserId or the
 * public account publicId when it has none.
 */
public class SendMessageRequest extends BaseOpenTokenRequest {
    private SendMessageItem item;

    @Override
    public void initRequest() {
        setMode(2);
        setUrl(1, "ecLite/convers/send.action");
    }

    public void setItem(SendMessageItem item) {
        this.item = item;
    }

    public void setMessageItem(SendMessageItem item) {
        this.item = item;
    }

    @Override
    public JSONObject getJsonBody() throws Exception {
        return new JSONObject().putOpt("groupId", item.groupId).putOpt("toUserId", item.toUserId)
                .putOpt("publicId", item.publicId).putOpt("clientMsgId", item.msgId).put("msgType", item.msgType)
                .put("msgLen", item.msgLen).putOpt("content", item.content).putOpt("param", item.param);
    }
}

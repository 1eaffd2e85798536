package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.BaseOpenTokenRequest;

import org.json.JSONObject;

/** The hidden content of a traceless (read-once) message; the server forgets it once read. */
public class TracelessMsgRequest extends BaseOpenTokenRequest {
    public String groupId;
    public String msgId;

    @Override
    public void initRequest() {
        setMode(2);
        setUrl(1, "ecLite/convers/tracelessMsg.action");
    }

    @Override
    public JSONObject getJsonBody() throws Exception {
        return new JSONObject().put("groupId", groupId).put("msgId", msgId);
    }
}

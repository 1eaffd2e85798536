package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.BaseOpenTokenRequest;

import org.json.JSONObject;

/** Pins a chat to the top of the chat list (state 1) or unpins it (0). */
public class SetGroupTopRequest extends BaseOpenTokenRequest {
    private String groupId;
    private int state;

    @Override
    public void initRequest() {
        setMode(2);
        setUrl(1, "ecLite/convers/setGroupTop.action");
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public JSONObject getJsonBody() throws Exception {
        return new JSONObject().put("groupId", groupId).put("state", state);
    }
}

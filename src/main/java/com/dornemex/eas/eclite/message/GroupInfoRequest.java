package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.BaseOpenTokenRequest;

import org.json.JSONObject;

/** One chat's details (name, members, settings) by its group id. */
public class GroupInfoRequest extends BaseOpenTokenRequest {
    public String groupId;
    /** The external id of the asking person, for chats with external members. */
    public String extId;

    @Override
    public void initRequest() {
        setMode(2);
        setUrl(1, "ecLite/convers/groupInfo.action");
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    @Override
    public JSONObject getJsonBody() throws Exception {
        return new JSONObject().put("groupId", groupId).putOpt("extId", extId);
    }
}

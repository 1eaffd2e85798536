package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.BaseOpenTokenRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Asks the server to make a merged record ("chat history") of messages of a group; the answer
 * names it by mergeId.
 */
public class MergeMessageRequest extends BaseOpenTokenRequest {
    public String groupId;
    public List<String> msgIds;

    @Override
    public void initRequest() {
        setMode(2);
        setUrl(1, "ecLite/convers/mergeMsg.action");
    }

    @Override
    public JSONObject getJsonBody() throws Exception {
        return new JSONObject().put("groupId", groupId).put("msgIds", new JSONArray(msgIds));
    }
}

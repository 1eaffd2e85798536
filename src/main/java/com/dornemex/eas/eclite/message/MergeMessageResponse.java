package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.BaseOpenResponse;

import org.json.JSONObject;

/** The merged record made from the messages: its mergeId. */
public class MergeMessageResponse extends BaseOpenResponse {
    public String mergeId;

    @Override
    protected void decodeBody(JSONObject json) throws Exception {
        JSONObject data = json.optJSONObject("data");
        mergeId = data == null ? null : data.optString("mergeId", null);
    }
}

package com.galvonex.request;

import com.galvonex.networksdk.network.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of the replies to a topic's root message, after the reply offMsgId ("" from the first);
 * the answer is handed back unparsed.
 */
public class MsgReplyListRequest extends JSONRequest {

    public MsgReplyListRequest(String groupId, String replyRootMsgId, String offMsgId,
                               Response.ResponseListener<String> listener) {
        super("xuntong/ecLite/convers/v2/getReplyMsgList.action", body(groupId, replyRootMsgId, offMsgId), listener);
    }

    private static String body(String groupId, String replyRootMsgId, String offMsgId) {
        try {
            return new JSONObject().put("groupId", groupId).put("replyRootMsgId", replyRootMsgId)
                    .put("offMsgId", offMsgId).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}

/*
 * Builds the changed-messages request of a person or group chat; setParams fills the shared body
 * and the base sends and parses it.
 */
package com.galvonex.imsdk.request;

import com.galvonex.imsdk.entity.YunMessage;
import com.galvonex.networksdk.network.Response;

import imresult.MessageListResult;

/** Messages of the one-to-one chat with personId, or of the group groupId. */
public class MsgListRequest extends BaseMsgListRequest {

    public MsgListRequest(String clientId, Response.ResponseListener<MessageListResult<YunMessage>> listener) {
        super("xuntong/ecLite/convers/v2/msgListChanged.action", clientId, listener);
    }

    /**
     * Null arguments are left out of the body, so only the ids and times given are sent.
     */
    public void setParams(String personId, String groupId, String updateTime, String invalidTime) {
        put("personId", personId);
        put("groupId", groupId);
        put("updateTime", updateTime);
        put("invalidTime", invalidTime);
    }
}

/*
 * Builds the changed-messages request of a public account's chat; setParams fills the shared body
 * and the base sends and parses it.
 */
package com.galvonex.imsdk.request;

import com.galvonex.imsdk.entity.YunMessage;
import com.galvonex.networksdk.network.Response;

import imresult.MessageListResult;

/** Messages of the public account publicId in its chat groupId. */
public class MsgPublicListRequest extends BaseMsgListRequest {

    public MsgPublicListRequest(String clientId, Response.ResponseListener<MessageListResult<YunMessage>> listener) {
        super("xuntong/ecLite/convers/public/msgListChanged.action", clientId, listener);
    }

    /**
     * Null arguments are left out of the body, so only the ids and times given are sent.
     */
    public void setParams(String groupId, String publicId, String updateTime, String invalidTime) {
        put("groupId", groupId);
        put("publicId", publicId);
        put("updateTime", updateTime);
        put("invalidTime", invalidTime);
    }
}

package com.galvonex.imsdk.request;

import com.galvonex.networksdk.network.Response;

import result.SendResult;

/** Sends a message to a group or a person over HTTP. */
public class SendRequest extends BaseSendRequest {

    public SendRequest(String clientId, Response.ResponseListener<SendResult> listener) {
        super("xuntong/ecLite/convers/send.action", clientId, listener);
    }

    @Override
    protected String receiverKey() {
        return "toUserId";
    }
}

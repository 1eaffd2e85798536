package com.galvonex.imsdk.request;

import com.galvonex.networksdk.network.Response;

import result.SendResult;

/** Sends a message to a public account over HTTP. */
public class SendPublicRequest extends BaseSendRequest {

    public SendPublicRequest(String clientId, Response.ResponseListener<SendResult> listener) {
        super("xuntong/ecLite/convers/public/send.action", clientId, listener);
    }

    @Override
    protected String receiverKey() {
        return "publicId";
    }
}

package com.galvonex.imsdk.request;

import com.galvonex.networksdk.network.Response;

import result.SendResult;

/** Sends a file message to a public account over HTTP. */
public class SendPublicFileRequest extends BaseSendFileRequest {

    public SendPublicFileRequest(String clientId, Response.ResponseListener<SendResult> listener) {
        super("xuntong/ecLite/convers/public/sendFile.action", clientId, listener);
    }

    @Override
    protected String receiverKey() {
        return "publicId";
    }
}

package com.galvonex.imsdk.request;

import com.galvonex.networksdk.network.Response;

import result.SendResult;

/** Sends a file message to a person or group over HTTP. */
public class SendFileRequest extends BaseSendFileRequest {

    public SendFileRequest(String clientId, Response.ResponseListener<SendResult> listener) {
        super("xuntong/ecLite/convers/sendFile.action", clientId, listener);
    }

    @Override
    protected String receiverKey() {
        return "toUserId";
    }
}

/*
 * Sends a message with files as a multipart request: setParam stores the sender, receiver, file
 * paths and message, getParams turns them into form fields and getFilePaths puts the paths under
 * one upload part. setParam must run before the request goes out, as getParams and parse read the
 * stored message. The answer goes through BaseSendRequest.parseResult.
 */
package com.galvonex.imsdk.request;

import com.galvonex.imsdk.entity.YunMessage;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.MultipartRequest;
import com.melvenix.android.util.UrlUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import result.SendResult;

/**
 * Sends a file message over HTTP: the files go up as "upload" parts, the message fields as form
 * fields. The answer is read like a text send's.
 */
abstract class BaseSendFileRequest extends MultipartRequest<SendResult> {
    private final String clientId;
    private String senderId;
    private String receiverId;
    private List<String> paths;
    private YunMessage message;

    BaseSendFileRequest(String path, String clientId, Response.ResponseListener<SendResult> listener) {
        super(1, UrlUtils.buildDefaultUrl(path), listener);
        this.clientId = clientId;
    }

    public void setParam(String senderId, String receiverId, List<String> paths, YunMessage message) {
        this.senderId = senderId;
        this.receiverId = receiverId;
        this.paths = paths;
        this.message = message;
    }

    protected abstract String receiverKey();

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("clientId", clientId);
        // The sender id goes under groupId; receiverKey picks toUserId or publicId for the
        // receiver.
        params.put("groupId", senderId);
        params.put(receiverKey(), receiverId);
        params.put("clientMsgId", message.clientMsgId);
        params.put("msgType", String.valueOf(message.msgType));
        params.put("msgLen", String.valueOf(message.msgLen));
        params.put("content", message.content);
        params.put("param", message.param);
        return params;
    }

    @Override
    public Map<String, List<String>> getFilePaths() {
        // All paths share the single key upload, in a map that cannot be changed afterwards.
        return Collections.singletonMap("upload", paths);
    }

    @Override
    protected SendResult parse(String data) throws ParseException {
        // When the answer has no groupId, the sender id is used.
        return BaseSendRequest.parseResult(data, senderId, message.clientMsgId);
    }
}

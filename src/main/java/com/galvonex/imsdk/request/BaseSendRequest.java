/*
 * Sends one message as a JSON body: setParams stores the chat, receiver and message, getPureJSON
 * writes them with the client id, and parse reads the server's ids and time. parseResult is shared
 * with the file sends. setParams must run first, as both methods read the message.
 */
package com.galvonex.imsdk.request;

import com.galvonex.imsdk.entity.YunMessage;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

import result.SendResult;

/**
 * Sends one message over HTTP: to the chat senderId (a group id) or, without one, to the person or
 * public account receiverId. The answer's data holds the server's groupId, msgId and sendTime.
 */
abstract class BaseSendRequest extends PureJSONRequest<SendResult> {
    private final String clientId;
    private String senderId;
    private String receiverId;
    private YunMessage message;

    BaseSendRequest(String path, String clientId, Response.ResponseListener<SendResult> listener) {
        super(UrlUtils.buildDefaultUrl(path), listener);
        this.clientId = clientId;
    }

    public void setParams(String senderId, String receiverId, YunMessage message) {
        this.senderId = senderId;
        this.receiverId = receiverId;
        this.message = message;
    }

    protected abstract String receiverKey();

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject body = new JSONObject();
        body.putOpt("clientId", clientId);
        // putOpt leaves null values out, so a send without a chat id carries only the receiver
        // under receiverKey, and the reverse.
        body.putOpt("groupId", senderId);
        body.putOpt(receiverKey(), receiverId);
        body.putOpt("clientMsgId", message.clientMsgId);
        // The two numbers are always written, 0 when unset.
        body.put("msgType", message.msgType);
        body.put("msgLen", message.msgLen);
        body.putOpt("content", message.content);
        body.putOpt("param", message.param);
        return body.toString();
    }

    @Override
    protected SendResult parse(String data) throws ParseException {
        return parseResult(data, senderId, message.clientMsgId);
    }

    static SendResult parseResult(String data, String groupId, String clientMsgId) throws ParseException {
        SendResult result = new SendResult();
        try {
            JSONObject json = new JSONObject(data);
            // Reached only once the data parsed as a JSON object; invalid data throws before
            // success is set.
            result.setSuccess(true);
            // Example: data {"msgId":"m1"} with groupId g1 gives groupId g1, msgId m1, an empty
            // sendTime and unreadCount 0.
            result.setGroupId(json.optString("groupId", groupId));
            result.setMsgId(json.optString("msgId"));
            result.setSendTime(json.optString("sendTime"));
            result.setUnreadCount(json.optInt("unreadCount"));
            // The client id comes from the caller, not from the answer.
            result.setClientMsgId(clientMsgId);
        } catch (JSONException e) {
            throw new ParseException(e);
        }
        return result;
    }
}

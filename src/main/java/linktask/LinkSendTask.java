/*
 * Builds the send request for one message, to a group or a user, as a JSON body on a fixed command
 * path. It then turns the long link's reply or failure into a SendResult that carries the group id
 * and the message's client id, and passes that result to the callback if one was given.
 */
package linktask;

import com.galvonex.imsdk.entity.YunMessage;

import org.json.JSONObject;

import app.im.ResultCallback;
import marstask.MarsTask;
import result.SendResult;

/**
 * Sends one message over the long link and reports the SendResult to the callback (which may be
 * null).
 */
public abstract class LinkSendTask extends MarsTask {
    protected final String groupId;
    protected final String userId;
    protected final YunMessage message;
    protected final ResultCallback<SendResult> callback;

    protected LinkSendTask(String groupId, String userId, YunMessage message, ResultCallback<SendResult> callback) {
        this.groupId = groupId;
        this.userId = userId;
        this.message = message;
        this.callback = callback;
    }

    @Override
    public String getCmdPath() {
        return "/xuntong/ecLite/convers/send.action";
    }

    @Override
    public String getBody() throws Exception {
        JSONObject body = new JSONObject();
        // putOpt leaves out a null group or user id, so the body carries only the ids given;
        // msgType and msgLen always go in.
        body.putOpt("groupId", groupId);
        body.putOpt("toUserId", userId);
        body.putOpt("clientMsgId", message.clientMsgId);
        body.put("msgType", message.msgType);
        body.put("msgLen", message.msgLen);
        body.putOpt("content", message.content);
        body.putOpt("param", message.param);
        return body.toString();
    }

    @Override
    public void onResponse(String body) {
        // Both outcomes start from newResult, so the caller can match each result to its message
        // by clientMsgId.
        SendResult result = newResult();
        result.read(body);
        deliver(result);
    }

    @Override
    public void onFailure(int errorCode, String error) {
        SendResult result = newResult();
        result.setErrorCode(errorCode);
        result.setError(error);
        deliver(result);
    }

    private SendResult newResult() {
        SendResult result = new SendResult();
        result.setGroupId(groupId);
        result.setClientMsgId(message.clientMsgId);
        return result;
    }

    private void deliver(SendResult result) {
        // With no callback, the result is dropped.
        if (callback != null) {
            callback.accept(result);
        }
    }
}

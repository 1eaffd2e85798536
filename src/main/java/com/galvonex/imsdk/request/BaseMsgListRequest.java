/*
 * Fetches changed messages of a chat: subclasses fill the shared JSON body through put,
 * getPureJSON sends it as it stands, and parse maps each listed item to a YunMessage. The body is
 * filled as setters are called, so a later value replaces an earlier one under the same key.
 */
package com.galvonex.imsdk.request;

import com.galvonex.imsdk.entity.YunMessage;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import imresult.MessageListResult;

/**
 * Messages changed after updateTime (and before invalidTime when set), at most count. The answer's
 * data is {"list": [messages], "more": bool}.
 */
abstract class BaseMsgListRequest extends PureJSONRequest<MessageListResult<YunMessage>> {
    /**
     * Filled in place by the constructor and setters; each request object has its own body.
     */
    protected final JSONObject body = new JSONObject();

    BaseMsgListRequest(String path, String clientId, Response.ResponseListener<MessageListResult<YunMessage>> listener) {
        super(UrlUtils.buildDefaultUrl(path), listener);
        put("clientId", clientId);
    }

    /**
     * A null value is skipped, leaving any earlier value under the key in place; a JSONException
     * is printed and the key is left unset.
     */
    protected void put(String key, Object value) {
        try {
            body.putOpt(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setCount(int count) {
        put("count", count);
    }

    @Override
    public String getPureJSON() {
        return body.toString();
    }

    @Override
    protected MessageListResult<YunMessage> parse(String data) throws ParseException {
        try {
            JSONObject json = new JSONObject(data);
            MessageListResult<YunMessage> result = new MessageListResult<>();
            JSONArray list = json.optJSONArray("list");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                YunMessage message = new YunMessage();
                message.groupId = item.optString("groupId", null);
                // The sender is read from fromUserId; publicId and localPath stay null.
                message.userId = item.optString("fromUserId", null);
                message.clientMsgId = item.optString("clientMsgId", null);
                // Missing numbers read as 0 and missing strings as null.
                message.msgType = item.optInt("msgType");
                message.msgLen = item.optInt("msgLen");
                message.content = item.optString("content", null);
                message.param = item.optString("param", null);
                result.list.add(message);
            }
            // An absent more reads as false.
            result.more = json.optBoolean("more");
            return result;
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }
}

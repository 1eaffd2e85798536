/*
 * Sends a group id and a list of message ids, and returns the whole reply as a JSONObject for the
 * caller to read.
 */
package com.galvonex.request;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * How many members of a group have not read each of the given messages; the answer's data maps
 * msgId to that count.
 */
public class GroupMsgUnreadCountRequest extends PureJSONRequest<JSONObject> {
    private final String groupId;
    /**
     * Only the reference is kept, so changes to the list before the body is built change what is
     * sent.
     */
    private final List<String> msgIds;

    public GroupMsgUnreadCountRequest(String groupId, List<String> msgIds, Response.ResponseListener<JSONObject> listener) {
        super(UrlUtils.buildDefaultUrl("xuntong/ecLite/convers/v2/msgUnreadCount.action"), listener);
        this.groupId = groupId;
        this.msgIds = msgIds;
    }

    @Override
    public String getPureJSON() throws JSONException {
        // The ids are copied into a JSON array each time the body is built, keeping the list's
        // order.
        return new JSONObject().put("groupId", groupId).put("msgIds", new JSONArray(msgIds)).toString();
    }

    @Override
    protected JSONObject parse(String data) throws ParseException {
        try {
            // The reply is returned unchanged as a JSONObject; text that is not a JSON object
            // becomes ParseException.
            return new JSONObject(data);
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }
}

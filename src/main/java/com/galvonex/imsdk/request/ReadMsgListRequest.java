/*
 * Marks messages as read with one JSON body: the constructor adds the client id, setParam adds the
 * chat, message and person, and the answer is read as a boolean.
 */
package com.galvonex.imsdk.request;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** Marks the messages of groupId up to msgId as read by personId; the answer's data is true. */
public class ReadMsgListRequest extends PureJSONRequest<Boolean> {
    private final JSONObject body = new JSONObject();

    public ReadMsgListRequest(String clientId, Response.ResponseListener<Boolean> listener) {
        super(UrlUtils.buildDefaultUrl("xuntong/ecLite/convers/v2/readMsg.action"), listener);
        // Resolves to the private two-argument setParam, so clientId is put under its own key.
        setParam("clientId", clientId);
    }

    /**
     * Calls the private setParam for each key; a null value is left out of the body.
     */
    public void setParam(String groupId, String msgId, String personId) {
        setParam("groupId", groupId);
        setParam("msgId", msgId);
        setParam("personId", personId);
    }

    private void setParam(String key, String value) {
        try {
            body.putOpt(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getPureJSON() {
        return body.toString();
    }

    @Override
    protected Boolean parse(String data) throws ParseException {
        // Only the text true, in any letter case, gives true; anything else, null included, gives
        // false.
        return Boolean.parseBoolean(data);
    }
}

/*
 * Takes the user out of a group by posting {"groupId": ...} to the quitGroup address. parse
 * ignores the answer body and returns null, so the listener's Void result carries no data and only
 * signals that the call completed.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the user out of a group chat.
 */
public class QuitGroupRequest extends PureJSONRequest<Void> {

    private String groupId;

    public QuitGroupRequest(String groupId, Response.ResponseListener<Void> listener) {
        super(UrlUtils.buildDefaultUrl("/xuntong/ecLite/convers/quitGroup"), listener);
        this.groupId = groupId;
    }

    @Override
    public String getPureJSON() throws JSONException {
        return new JSONObject().put("groupId", groupId).toString();
    }

    @Override
    protected Void parse(String result) throws ParseException {
        return null;
    }
}

package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns one of the user's switches of a group on or off: "favorite" (saved to the user's groups) or "push" (new-message notices).
 */
public class SetGroupSwitchRequest extends PureJSONRequest<Void> {

    private String groupId;
    private String key;
    private boolean on;

    public SetGroupSwitchRequest(String groupId, String key, boolean on, Response.ResponseListener<Void> listener) {
        super(UrlUtils.buildDefaultUrl("/xuntong/ecLite/convers/setGroupSwitch"), listener);
        this.groupId = groupId;
        this.key = key;
        this.on = on;
    }

    @Override
    public String getPureJSON() throws JSONException {
        return new JSONObject().put("groupId", groupId).put("key", key).put("on", on).toString();
    }

    @Override
    protected Void parse(String result) throws ParseException {
        return null;
    }
}

/*
 * Fetches persons for a list of user ids. The constructor fixes the endpoint URL and listener, and
 * getHeaders adds the app key and signature. getPureJSON sends the current user's open_eid with
 * the ids joined into one comma-separated string. parse returns the reply as a JSONObject.
 */
package com.dornemex.eas.eclite.message.openserver;

import com.melvenix.android.util.UrlUtils;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.video.config.ClientIdProvider;

/**
 * 通过wbUserId获取Person
 */
public class PersonsByWbUserIdRequest extends PureJSONRequest<JSONObject> {

    private List<String> wbUserIds;

    public PersonsByWbUserIdRequest(List<String> wbUserIds, Response.ResponseListener<JSONObject> listener) {
        super(UrlUtils.buildDefaultUrl("openaccess/newrest/getPersonsByEidAndUserIds"), listener);
        this.wbUserIds = wbUserIds;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("appkey", "eHVudG9uZw");
        headers.put("signature", ClientIdProvider.getSignature());
        return headers;
    }

    @Override
    public String getPureJSON() throws JSONException {
        StringBuilder users = new StringBuilder();
        // A null or empty list gives an empty userIds string. The first id is written before the
        // loop, so u1, u2, u3 give u1,u2,u3 with no trailing comma.
        if (wbUserIds != null && wbUserIds.size() > 0) {
            users.append(wbUserIds.get(0));
            for (int i = 1; i < wbUserIds.size(); i++) {
                users.append(",").append(wbUserIds.get(i));
            }
        }
        JSONObject jo = new JSONObject();
        jo.put("eid", Me.get().open_eid);
        jo.put("userIds", users.toString());

        return jo.toString();
    }

    @Override
    protected JSONObject parse(String response) throws ParseException {
        // Malformed JSON is wrapped in ParseException, the only checked exception parse declares.
        try {
            return new JSONObject(response);
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }
}

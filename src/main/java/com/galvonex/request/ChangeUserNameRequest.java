/*
 * Sends a user-name change to the change-user-name endpoint: the session token, token secret,
 * client id, new user name and eid go out as JSON, with app key and signature headers, and the
 * reply body is ignored.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.video.config.ClientIdProvider;

public class ChangeUserNameRequest extends PureJSONRequest<Void> {
    public String token, tokenSecret, appClientId, userName, eid;

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("appkey", "eHVudG9uZw");
        headers.put("signature", ClientIdProvider.getSignature());
        return headers;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("token", token);
        // Two JSON keys differ from their field names: tokenSecret is sent as token_secret and
        // appClientId as appclientId.
        jsonObject.put("token_secret", tokenSecret);
        jsonObject.put("appclientId", appClientId);
        jsonObject.put("userName", userName);
        jsonObject.put("eid", eid);
        return jsonObject.toString();
    }

    /**
     * The constructor sets none of the five fields, so setParams or direct field writes must
     * happen before the body is built; otherwise every key is dropped as null and an empty object
     * is sent.
     */
    public void setParams(String token, String tokenSecret, String appClientId, String userName, String eid) {
        this.token = token;
        this.tokenSecret = tokenSecret;
        this.appClientId = appClientId;
        this.userName = userName;
        this.eid = eid;
    }

    public ChangeUserNameRequest(Response.ResponseListener<Void> listener) {
        super(UrlUtils.buildDefaultUrl("/openaccess/user/changeUserName"), listener);
    }

    @Override
    protected Void parse(String result) throws ParseException {
        return null;
    }
}

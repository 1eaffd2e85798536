/*
 * Login-style request that sends a userName as JSON to the activate-user endpoint with app key and
 * signature headers; its listener receives a BaseLoginRequest.LoginResult.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.account.login.request.BaseLoginRequest;
import com.galvonex.networksdk.network.Response;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.video.config.ClientIdProvider;

public class ActiveUserRequest extends BaseLoginRequest {
    private String userName;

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
        // userName is set only by the constructor; a null value drops the key from the body.
        jsonObject.put("userName", userName);
        return jsonObject.toString();
    }

    public ActiveUserRequest(String userName, Response.ResponseListener<BaseLoginRequest.LoginResult> listener) {
        super(UrlUtils.buildDefaultUrl("/openaccess/newrest/activeUser"), listener);
        this.userName = userName;
    }
}

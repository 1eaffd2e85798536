/*
 * Posts an empty JSON object to the admin login endpoint with the appkey and signature headers. It
 * ignores the reply body, so the caller learns only whether the call succeeded at the network
 * level.
 */
package com.galvonex.contact.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.video.config.ClientIdProvider;

public class AdminLoginRequest extends PureJSONRequest<Void> {

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("appkey", "eHVudG9uZw");
        headers.put("signature", ClientIdProvider.getSignature());
        return headers;
    }

    @Override
    public String getPureJSON() throws JSONException {
        // The body is always "{}", with no token or other fields.
        JSONObject json = new JSONObject();
        return json.toString();
    }

    public AdminLoginRequest(Response.ResponseListener<Void> listener) {
        super(UrlUtils.buildDefaultUrl("openaccess/newrest/adminLogin"), listener);
    }

    @Override
    protected Void parse(String response) throws ParseException {
        return null;
    }
}

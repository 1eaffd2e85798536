package com.galvonex.contact.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import account.SessionToken;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.video.config.ClientIdProvider;

/**
 * Asks whether the organisation view is hidden for this network.
 */
public class CheckNetworkHideTypeRequest extends PureJSONRequest<Boolean> {

    public CheckNetworkHideTypeRequest(Response.ResponseListener<Boolean> listener) {
        super(UrlUtils.buildDefaultUrl("openaccess/network/checkNetworkHideType"), listener);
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
        JSONObject json = new JSONObject();
        // The token comes from SessionToken here, unlike requests that use SettingsStore.
        json.put("token", SessionToken.getInstance().getToken());
        return json.toString();
    }

    @Override
    protected Boolean parse(String response) throws ParseException {
        try {
            JSONObject obj = new JSONObject(response);
            // A missing "hideOrg" key gives false. A reply that is not JSON raises a
            // ParseException, so a failure is reported as a failure.
            return obj.optBoolean("hideOrg");
        } catch (Exception e) {
            e.printStackTrace();
            throw new ParseException(e);
        }
    }
}

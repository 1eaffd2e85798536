/*
 * Posts a JSON body holding userId to the external-contact accept endpoint, adding app key and
 * signature headers; the reply body is ignored.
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

public class AcceptExtUserRequest extends PureJSONRequest<Void> {
    private String userId;

    @Override
    public Map<String, String> getHeaders() {
        // Extends the base headers map in place; the signature is fetched again from
        // ClientIdProvider on every call.
        Map<String, String> headers = super.getHeaders();
        headers.put("appkey", "eHVudG9uZw");
        headers.put("signature", ClientIdProvider.getSignature());
        return headers;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // With org.json, put with a null userId removes the key, so if setUserId is never called
        // the body is an empty object.
        jsonObject.put("userId", userId);
        return jsonObject.toString();
    }

    public AcceptExtUserRequest(Response.ResponseListener<Void> listener) {
        super(UrlUtils.buildDefaultUrl("openaccess/extcontact/acceptExtUser"), listener);
    }


    @Override
    protected Void parse(String result) throws ParseException {
        return null;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}

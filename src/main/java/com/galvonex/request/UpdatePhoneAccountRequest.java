/*
 * Sends a token, phone number, check code and bind-check flag as JSON to the phoneupdate endpoint,
 * and discards the response body. It is built the same way as the open-id variant: the constructor
 * takes the listener, setParams fills the body values, and getHeaders and getPureJSON are read
 * when the request is sent.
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

public class UpdatePhoneAccountRequest extends PureJSONRequest<Void> {
    private String token;
    private String phone;
    private String checkCode;
    private String isCheckBind;

    @Override
    public Map<String, String> getHeaders() {
        // Adds the fixed appkey value and a client-id signature to the parent headers.
        Map<String, String> headers = super.getHeaders();
        String key = "eHVudG9uZw";
        headers.put("appkey",key);
        String clientId = ClientIdProvider.getClientId();
        headers.put("signature",clientId);
        return headers;
    }

    public void setParams(String token, String phone, String code, String isCheckBind) {
        this.token = token;
        this.phone = phone;
        this.checkCode = code;
        this.isCheckBind = isCheckBind;
    }

    public UpdatePhoneAccountRequest(Response.ResponseListener<Void> aVoidResponseListener_) {
        super(UrlUtils.buildDefaultUrl("/openaccess/user/phoneupdate/updatePhoneAccount"),
                aVoidResponseListener_);
    }

    @Override
    protected Void parse(String s) throws ParseException {
        return null;
    }

    @Override
    public String getPureJSON() throws JSONException {
        final JSONObject object = new JSONObject();
        // Fields not filled by setParams are null, and org.json drops keys whose value is null, so
        // the body then lacks those keys.
        object.put("token",token);
        object.put("phone",phone);
        object.put("checkCode",checkCode);
        object.put("isCheckBind",isCheckBind);
        return object.toString();
    }
}

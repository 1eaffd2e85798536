/*
 * Sends an open id, phone number, check code and bind-check flag as a JSON body to the
 * updatePhoneAccountAppkey endpoint, and discards the response body. The caller passes a listener
 * to the constructor and calls setParams before sending; the network layer then reads getHeaders
 * and getPureJSON.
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

public class UpdatePhoneAccountAppKeyRequest extends PureJSONRequest<Void> {
    private String openId;
    private String phone;
    private String checkCode;
    private String isCheckBind;

    @Override
    public Map<String, String> getHeaders() {
        // Adds the fixed appkey value and a client-id signature on top of the headers from
        // PureJSONRequest.
        Map<String, String> headers = super.getHeaders();
        String key = "eHVudG9uZw";
        headers.put("appkey",key);
        String clientId = ClientIdProvider.getClientId();
        headers.put("signature",clientId);
        return headers;
    }

    /**
     * The code argument is stored as checkCode and goes out under the "checkCode" key; isCheckBind
     * is sent as a string, not a boolean.
     */
    public void setParams(String openId, String phone, String code, String isCheckBind) {
        this.openId = openId;
        this.phone = phone;
        this.checkCode = code;
        this.isCheckBind = isCheckBind;
    }

    public UpdatePhoneAccountAppKeyRequest(Response.ResponseListener<Void> aVoidResponseListener_) {
        super(UrlUtils.buildDefaultUrl("/openaccess/newrest/updatePhoneAccountAppkey"),
                aVoidResponseListener_);
    }

    @Override
    protected Void parse(String s) throws ParseException {
        // A null result means success is signalled only through the listener callback.
        return null;
    }

    @Override
    public String getPureJSON() throws JSONException {
        final JSONObject object = new JSONObject();
        object.put("openId",openId);
        object.put("phone",phone);
        object.put("checkCode",checkCode);
        object.put("isCheckBind",isCheckBind);
        return object.toString();
    }
}

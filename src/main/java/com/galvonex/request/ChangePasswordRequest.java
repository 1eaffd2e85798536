/*
 * Sends a phone number, a check code and a new password as JSON to the change-password endpoint,
 * with app key and signature headers; only success or failure is reported.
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

public class ChangePasswordRequest extends PureJSONRequest<Void> {
    /**
     * All three values are fixed at construction, since the class has no setters.
     */
    private String phone;
    private String password;
    private String checkCode;

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("appkey", "eHVudG9uZw");
        headers.put("signature", ClientIdProvider.getSignature());
        return headers;
    }

    @Override
    public String getPureJSON() throws JSONException {
        // A null argument removes its key rather than sending null, so a missing check code
        // results in a body without that field.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phone", phone);
        jsonObject.put("checkCode", checkCode);
        jsonObject.put("password", password);
        return jsonObject.toString();
    }

    public ChangePasswordRequest(String phone, String password, String checkCode, Response.ResponseListener<Void> listener) {
        super(UrlUtils.buildDefaultUrl("/openaccess/newrest/changePassword"), listener);
        this.phone = phone;
        this.password = password;
        this.checkCode = checkCode;
    }

    @Override
    protected Void parse(String result) throws ParseException {
        return null;
    }
}

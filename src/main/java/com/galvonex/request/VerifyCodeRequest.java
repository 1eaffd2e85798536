/*
 * Checks a phone number and check code against the contact verifyCode endpoint and hands the
 * listener a Flag built from the reply's "flag" field. setParams supplies the two body values
 * before sending. getHeaders and getPureJSON build the request, and parse reads the reply.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.contact.services.model.Flag;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.video.config.ClientIdProvider;

public class VerifyCodeRequest extends PureJSONRequest<Flag> {

    private String phone;
    private String checkCode;

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        String key = "eHVudG9uZw";
        headers.put("appkey",key);
        String clientId = ClientIdProvider.getClientId();
        headers.put("signature",clientId);
        return headers;
    }

    public void setParams( String phone, String checkCode) {
        this.phone = phone;
        this.checkCode = checkCode;
    }

    @Override
    public String getPureJSON() throws JSONException {
        final JSONObject object = new JSONObject();
        object.put("phone",phone);
        object.put("checkCode",checkCode);

        return object.toString();
    }

    @Override
    protected Flag parse(String s) throws ParseException {
        try {
            JSONObject obj = new JSONObject(s);
            // optBoolean gives false when "flag" is missing or not a boolean, so such a reply
            // counts as a failed check rather than a parse error.
            return new Flag(obj.optBoolean("flag"));
        } catch (JSONException e) {
            // Only a reply that is not a JSON object reaches this branch.
            throw new ParseException(e);
        }
    }

    public VerifyCodeRequest(Response.ResponseListener<Flag> aFlagResponseListener_) {
        super(UrlUtils.buildDefaultUrl("/openaccess/contact/verifyCode"),
                aFlagResponseListener_);
    }

}

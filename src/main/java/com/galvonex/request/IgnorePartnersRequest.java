/*
 * Sends a userId and a phone as a JSON body to the ignorepartners endpoint with appkey and
 * signature headers, and discards the reply. Both fields are read only when getPureJSON runs, so
 * the setters must be called first.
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

/**
 * 忽略推荐伙伴的接口类
 */
public class IgnorePartnersRequest extends PureJSONRequest<Void> {
    private String phone;
    private String userId;


    public IgnorePartnersRequest(Response.ResponseListener<Void> listener) {
        super(UrlUtils.buildDefaultUrl("inforecommend/info/ignorepartners"), listener);
    }

    public String getPhone() {
        return phone;
    }

    public String getUserId() {
        return userId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    protected Void parse(String json) throws ParseException {
        // The reply is not read, and the listener is given null whatever the server returns.
        return null;
    }


    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> heads = super.getHeaders();
        heads.put("appkey", "eHVudG9uZw");
        heads.put("signature", ClientIdProvider.getSignature());
        return heads;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject jobj = new JSONObject();
        // Unset fields are null, and org.json drops a key that is put with null, so setting only
        // the phone sends {"phone":"..."}.
        jobj.put("userId", userId);
        jobj.put("phone", phone);
        return jobj.toString();
    }
}

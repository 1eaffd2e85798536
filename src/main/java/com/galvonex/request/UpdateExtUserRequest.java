/*
 * Builds a JSON POST request that sends an external contact's id, a custom remark array, a CRM
 * type and a picture id to the extcontact update endpoint, and ignores the response body. Callers
 * create it with a listener and fill the fields through the setters. The network layer then calls
 * getHeaders and getPureJSON to produce the headers and the body.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.video.config.ClientIdProvider;

public class UpdateExtUserRequest extends PureJSONRequest<Void> {
    private String contactExtId;
    private JSONArray customRemark;
    private String crmType;
    private String picId;

    @Override
    public Map<String, String> getHeaders() {
        // Starts from the parent headers and adds a fixed appkey value plus a signature taken from
        // ClientIdProvider, so every request of this kind carries the same header pair.
        Map<String, String> headers = super.getHeaders();
        String key = "eHVudG9uZw";
        headers.put("appkey",key);
        String clientId = ClientIdProvider.getClientId();
        headers.put("signature",clientId);
        return headers;
    }

    public UpdateExtUserRequest(Response.ResponseListener<Void> aVoidResponseListener_) {
        super(UrlUtils.buildDefaultUrl("openaccess/extcontact/updateExtUser"),
                aVoidResponseListener_);
    }

    @Override
    protected Void parse(String s) throws ParseException {
        // Returning null means listeners only learn whether the call succeeded or failed; no body
        // is read.
        return null;
    }

    public void setContactExtId(String contactExtId) {
        this.contactExtId = contactExtId;
    }

    public void setCustomRemark(JSONArray customRemark) {
        this.customRemark = customRemark;
    }

    public void setCrmType(String crmType) {
        this.crmType = crmType;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    @Override
    public String getPureJSON() throws JSONException {
        final JSONObject object = new JSONObject();
        // Fields never set stay null, and org.json's put with a null value removes the key, so
        // those fields are left out of the body rather than sent as null.
        object.put("contactExtId",contactExtId);
        object.put("customRemark",customRemark);
        object.put("crmType",crmType);
        object.put("picId",picId);
        return object.toString();
    }
}

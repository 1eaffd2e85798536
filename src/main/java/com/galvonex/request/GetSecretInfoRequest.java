/*
 * Posts an eid and an org id and builds a SecretInfo from the JSON object in the reply. Both
 * values are set with setters before sending and can be read back with the matching getters.
 * getHeaders adds an app key and a signature from ClientIdProvider to the base headers.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import entity.SecretInfo;

import app.video.config.ClientIdProvider;

public class GetSecretInfoRequest extends PureJSONRequest<SecretInfo> {

    private String orgId;

    private String eid;

    @Override
    public Map<String, String> getHeaders() {
        // The base headers are kept and two entries are added, and put replaces an existing key of
        // the same name.
        Map<String, String> headers = super.getHeaders();
        headers.put("appkey", "eHVudG9uZw");
        headers.put("signature", ClientIdProvider.getSignature());
        return headers;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("eid", eid);
        obj.put("orgId", orgId);
        return obj.toString();
    }

    @Override
    protected SecretInfo parse(String jsonStr) throws ParseException {
        try {
            // The reply must be a JSON object. A JSONException, from here or from the SecretInfo
            // constructor, becomes ParseException, while other exceptions pass through.
            JSONObject obj = new JSONObject(jsonStr);
            SecretInfo secretInfo = new SecretInfo(obj);
            return secretInfo;
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }

    public GetSecretInfoRequest(Response.ResponseListener<SecretInfo> listener) {
        super(UrlUtils.buildDefaultUrl("openaccess/newrest/getSecretInfo"), listener);
    }

    public String getEid() {
        return eid;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    @Override
    protected boolean handleRawResultData() {
        // Passes the call unchanged to the base class.
        return super.handleRawResultData();
    }
}

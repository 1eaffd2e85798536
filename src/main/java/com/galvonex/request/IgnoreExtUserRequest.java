/*
 * Sends invitedExtId and extId as a JSON body to the ignoreExtUser endpoint with appkey and
 * signature headers, and the listener receives null. getPureJSON reads the fields at the moment it
 * builds the body, so the setters must be called before the request is sent.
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

public class IgnoreExtUserRequest extends PureJSONRequest<Void> {
    private String invitedExtId;
    private String extId;

    public IgnoreExtUserRequest(Response.ResponseListener<Void> listener) {
        super(UrlUtils.buildDefaultUrl("openaccess/extcontact/ignoreExtUser"), listener);
    }

    public String getExtId() {
        return extId;
    }

    public String getInvitedExtId() {
        return invitedExtId;
    }

    public void setExtId(String extId) {
        this.extId = extId;
    }

    public void setInvitedExtId(String invitedExtId) {
        this.invitedExtId = invitedExtId;
    }

    /**
     * The reply text is not inspected, so whatever the server returns, a successful call delivers
     * null to the listener.
     */
    @Override
    protected Void parse(String json) throws ParseException {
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
        // JSONObject.put with a null value removes the key instead of storing null. An unset id is
        // therefore absent from the body, for example {"extId":"x"} when only extId was set.
        jobj.put("invitedExtId", invitedExtId);
        jobj.put("extId", extId);
        return jobj.toString();
    }
}

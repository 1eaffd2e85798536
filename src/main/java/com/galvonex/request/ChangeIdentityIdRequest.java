/*
 * Posts an identity id as JSON to the change-identity-id endpoint with app key and signature
 * headers; the reply body is ignored, so callers learn only success or failure.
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

public class ChangeIdentityIdRequest extends PureJSONRequest<Void> {
    private String identityId;

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("appkey", "eHVudG9uZw");
        headers.put("signature", ClientIdProvider.getSignature());
        return headers;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // identityId comes only from setIdentityId; without that call, org.json drops the null key
        // and an empty object is sent.
        jsonObject.put("identityId", identityId);
        return jsonObject.toString();
    }

    public ChangeIdentityIdRequest(Response.ResponseListener<Void> listener) {
        super(UrlUtils.buildDefaultUrl("openaccess/newrest/changeIdentityId"), listener);
    }


    @Override
    protected Void parse(String result) throws ParseException {
        return null;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }
}

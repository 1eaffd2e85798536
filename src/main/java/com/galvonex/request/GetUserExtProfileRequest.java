/*
 * Posts an empty JSON object to the getUserExtProfile endpoint and turns the JSON reply into an
 * ExtProfile that holds two flags. getHeaders adds an appkey and a signature header to the
 * inherited ones, getPureJSON supplies the body, and parse produces the listener's result.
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

import model.ExtProfile;

public class GetUserExtProfileRequest extends PureJSONRequest<ExtProfile> {
    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> heads = super.getHeaders();
        heads.put("appkey", "eHVudG9uZw");
        // The signature is fetched again on every getHeaders call rather than stored in the
        // request.
        heads.put("signature", ClientIdProvider.getSignature());
        return heads;
    }

    @Override
    protected ExtProfile parse(String json) throws ParseException {
        try {
            final JSONObject jobj = new JSONObject(json);
            final ExtProfile profile = new ExtProfile();
            // optBoolean yields false when a key is missing or not a boolean, so a reply of {}
            // gives a profile with both canAdd and needVerify false.
            profile.setCanAdd(jobj.optBoolean("canAdd"));
            profile.setNeedVerify(jobj.optBoolean("needVerify"));
            return profile;
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }

    public GetUserExtProfileRequest(Response.ResponseListener<ExtProfile> listener) {
        super(UrlUtils.buildDefaultUrl("openaccess/newrest/getUserExtProfile"), listener);
    }

    @Override
    public String getPureJSON() throws JSONException {
        return new JSONObject().toString();
    }
}

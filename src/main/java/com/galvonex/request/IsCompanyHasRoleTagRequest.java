/*
 * Asks the isCompanyHasRoleTag endpoint whether the current company has a role tag. It posts the
 * open_eid of Me.get() with appkey and signature headers and returns the reply's hasRoleTag flag.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.StringUtils3;

import app.video.config.ClientIdProvider;

public class IsCompanyHasRoleTagRequest extends PureJSONRequest<Boolean> {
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
        // The eid is read from Me.get() when the body is built, not at construction, so it
        // reflects the user at send time.
        jobj.put("eid", Me.get().open_eid);
        return jobj.toString();
    }

    @Override
    protected Boolean parse(String json) throws ParseException {
        try {
            // When StringUtils3.isEmpty reports the reply empty, the result is false without any
            // parsing.
            if (StringUtils3.isEmpty(json))
                return false;
            final JSONObject jobj = new JSONObject(json);
            // optBoolean gives false when hasRoleTag is missing or not a boolean, so a reply of {}
            // also yields false. Only non-empty text that is not a JSON object reaches the
            // ParseException path.
            boolean hasRoleTag = jobj.optBoolean("hasRoleTag");
            return hasRoleTag;
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }

    public IsCompanyHasRoleTagRequest(Response.ResponseListener<Boolean> listener) {
        super(UrlUtils.buildDefaultUrl("openaccess/newrest/isCompanyHasRoleTag"), listener);
    }
}

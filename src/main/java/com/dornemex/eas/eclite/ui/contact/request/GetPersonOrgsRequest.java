/*
 * A networksdk JSON request to the openorg person/orgs gateway. getPureJSON names the signed-in
 * user, getHeaders adds the app key and signature, and parse turns the answer into OrgInfo2 items
 * in the server's order.
 */
package com.dornemex.eas.eclite.ui.contact.request;

import com.dornemex.eas.eclite.model.Me;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.melvenix.android.util.UrlUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.video.config.ClientIdProvider;
import orginfo.OrgInfo2;

/**
 * The orgs (departments) the signed-in user belongs to, main org first.
 */
public class GetPersonOrgsRequest extends PureJSONRequest<List<OrgInfo2>> {

    public GetPersonOrgsRequest(Response.ResponseListener<List<OrgInfo2>> listener) {
        super(UrlUtils.buildDefaultUrl("/gateway/openorg/api/person/orgs"), listener);
    }

    @Override
    public java.util.Map<String, String> getHeaders() {
        java.util.Map<String, String> headers = super.getHeaders();
        // These are added to the map the parent returns, so the parent's other headers go out too.
        headers.put("appkey", "eHVudG9uZw");
        headers.put("signature", ClientIdProvider.getSignature());
        return headers;
    }

    @Override
    public String getPureJSON() throws JSONException {
        // Both ids are read from Me when the body is built, giving {"personId":…,"eid":…}.
        return new JSONObject().put("personId", Me.get().id).put("eid", Me.get().open_eid).toString();
    }

    @Override
    protected List<OrgInfo2> parse(String data) throws ParseException {
        try {
            List<OrgInfo2> orgs = new ArrayList<>();
            // The answer must be a top-level JSON array; an object or text that does not parse
            // becomes a ParseException.
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                JSONObject org = array.getJSONObject(i);
                // optString gives "" for a missing id or name, so an entry without them still
                // yields an OrgInfo2.
                orgs.add(new OrgInfo2(org.optString("id"), org.optString("name")));
            }
            return orgs;
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }
}

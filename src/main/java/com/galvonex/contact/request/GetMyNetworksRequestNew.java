/*
 * Asks the server for the network list of the user held by Me, sending that user id with the
 * appkey and signature headers. The JSON array reply is turned into CompanyContact objects.
 */
package com.galvonex.contact.request;

import com.melvenix.android.domain.CompanyContact;
import com.melvenix.android.util.UrlUtils;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.video.config.ClientIdProvider;

public class GetMyNetworksRequestNew extends PureJSONRequest<List<CompanyContact>> {
    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("appkey", "eHVudG9uZw");
        headers.put("signature", ClientIdProvider.getSignature());
        return headers;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject json = new JSONObject();
        // The user id is read from Me when the body is built, not when the request is created.
        json.put("userid", Me.get().getUserId());
        return json.toString();
    }

    @Override
    protected List<CompanyContact> parse(String response) throws ParseException {
        try {
            // The reply must be a top-level array. An object or a blank reply throws, and the
            // error is wrapped as a ParseException.
            JSONArray jsonArray = new JSONArray(response);
            return CompanyContact.getCompanyContacts(jsonArray);
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }

    public GetMyNetworksRequestNew(Response.ResponseListener<List<CompanyContact>> listener) {
        super(UrlUtils.buildDefaultUrl("openaccess/newrest/mynetworklists"), listener);
    }
}

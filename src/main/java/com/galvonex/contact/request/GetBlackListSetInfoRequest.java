/*
 * Fetches the black-list settings for one person, sending only the personId with the appkey and
 * signature headers. The JSON reply is mapped onto BlackListSetInfo using the shared Gson
 * instance.
 */
package com.galvonex.contact.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.contact.domain.BlackListSetInfo;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.video.config.ClientIdProvider;
import util.GsonHolder;

public class GetBlackListSetInfoRequest extends PureJSONRequest<BlackListSetInfo> {

    private String personId;

    public GetBlackListSetInfoRequest(String personId, Response.ResponseListener<BlackListSetInfo> listener) {
        super(UrlUtils.buildDefaultUrl("/openaccess/contacts/getSeniorExecutiveSetInfo"), listener);
        this.personId = personId;
    }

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
        json.put("personId", personId);
        return json.toString();
    }

    @Override
    protected BlackListSetInfo parse(String response) throws ParseException {
        // Gson returns null for an empty reply. Malformed JSON throws Gson's own unchecked
        // exception, not ParseException.
        return GsonHolder.getGson().fromJson(response, BlackListSetInfo.class);
    }
}

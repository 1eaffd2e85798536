/*
 * Puts a person on the black list or takes them off it, sending the person id, the current token
 * and a signature header. The reply body is ignored, so success means only what the network layer
 * reports.
 */
package com.galvonex.contact.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.video.config.ClientIdProvider;
import settings.SettingsStore;

public class AddPersonToBlackListRequest extends PureJSONRequest<Void> {
    private boolean pullBlack;
    private String personId;

    public AddPersonToBlackListRequest(boolean pullBlack, String personId, Response.ResponseListener<Void> listener) {
        super(UrlUtils.buildDefaultUrl("/openaccess/contacts/savePersonToBlackList"), listener);
        this.pullBlack = pullBlack;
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
        //type 1：拉进黑名单，2：拉出黑名单
        json.put("type", pullBlack ? "1" : "2");
        json.put("blackListPersonId", personId);
        // The token is read when the body is built, not when the request is created.
        json.put("token", SettingsStore.getInstance().getToken());
        return json.toString();
    }

    @Override
    protected Void parse(String response) throws ParseException {
        // Any reply gives null, so listeners receive no data on success.
        return null;
    }
}

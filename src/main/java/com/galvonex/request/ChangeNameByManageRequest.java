/*
 * Sends a token, a person id and a new name as JSON to the change-name-by-manage endpoint, with
 * app key and signature headers; the reply body is ignored.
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

public class ChangeNameByManageRequest extends PureJSONRequest<Void> {

    /**
     * The constructor sets these public fields, and they are read again when the body is built, so
     * later assignments change what is sent.
     */
    public String token, name, personId;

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
        // Any of the three values left null is dropped from the body, because org.json's put
        // removes a key whose value is null.
        jsonObject.put("token", token);
        jsonObject.put("personId", personId);
        jsonObject.put("name", name);
        return jsonObject.toString();
    }

    public ChangeNameByManageRequest(String token, String personId, String name, Response.ResponseListener<Void> listener) {
        super(UrlUtils.buildDefaultUrl("/openaccess/user/changeNameByManage"), listener);
        this.token = token;
        this.personId = personId;
        this.name = name;
    }

    @Override
    protected Void parse(String result) throws ParseException {
        return null;
    }
}

/*
 * Requests custom card data with an empty JSON body and the appkey and signature headers, and
 * builds a PersonInfo from the reply object.
 */
package com.galvonex.contact.request;

import com.melvenix.android.util.UrlUtils;
import com.dornemex.eas.eclite.model.PersonInfo;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.StringUtils3;

import app.video.config.ClientIdProvider;

public class GetCustomCardinfoRequest extends PureJSONRequest<PersonInfo> {
    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("appkey", "eHVudG9uZw");
        headers.put("signature", ClientIdProvider.getSignature());
        return headers;
    }

    @Override
    protected PersonInfo parse(String response) throws ParseException {
        try {
            // A blank reply gives a null result rather than an error, so listeners can receive
            // null on success.
            if (StringUtils3.isBlank(response)) {
                return null;
            }
            JSONObject json = new JSONObject(response);
            // Any failure while parsing the JSON, or inside the PersonInfo constructor, is wrapped
            // into a ParseException.
            return new PersonInfo(json);
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }

    public GetCustomCardinfoRequest(Response.ResponseListener<PersonInfo> listener) {
        super(UrlUtils.buildDefaultUrl("openaccess/newrest/getCustomCardInfo"), listener);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject json = new JSONObject();
        return json.toString();
    }
}

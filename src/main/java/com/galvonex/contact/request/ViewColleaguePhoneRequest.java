/*
 * Asks the server for one colleague's full phone number, sending that colleague's id as a JSON
 * body, and returns the number as a string. viewPersonId has to be set before the request is sent,
 * since the body is built from it.
 */
package com.galvonex.contact.request;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.melvenix.android.util.UrlUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.video.config.ClientIdProvider;

/**
 * The full phone number of a colleague whose number the profile shows masked (viewPersonId).
 */
public class ViewColleaguePhoneRequest extends PureJSONRequest<String> {

    public String viewPersonId;

    public ViewColleaguePhoneRequest() {
        super(UrlUtils.buildDefaultUrl("/openaccess/contacts/viewColleaguePhone"), null);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Adds a fixed app key and a signature from ClientIdProvider to the base headers.
        Map<String, String> headers = super.getHeaders();
        headers.put("appkey", "eHVudG9uZw");
        headers.put("signature", ClientIdProvider.getSignature());
        return headers;
    }

    @Override
    public String getPureJSON() throws JSONException {
        // If viewPersonId is null, JSONObject.put drops the key and the body is {}.
        return new JSONObject().put("viewPersonId", viewPersonId).toString();
    }

    @Override
    protected String parse(String data) throws ParseException {
        try {
            // optString gives an empty string when the reply has no phone; a reply that is not
            // JSON becomes a ParseException.
            return new JSONObject(data).optString("phone");
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }
}

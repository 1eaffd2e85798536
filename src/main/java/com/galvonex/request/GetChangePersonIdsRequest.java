/*
 * Asks the contacts service for the ids of people changed since a given update time. That time is
 * the only body field, and the reply is handed to the listener as a JSONObject. The
 * handleRawResultData override is a setting that the PureJSONRequest parent reads; parse only
 * turns the text it receives into an object.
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

public class GetChangePersonIdsRequest extends PureJSONRequest<JSONObject> {

    private String updateTime;

    public GetChangePersonIdsRequest(String updateTime, Response.ResponseListener<JSONObject> responseListener) {


        super(UrlUtils.buildDefaultUrl("openaccess/contacts/getChangePersonIds"),
                responseListener);
        this.updateTime = updateTime;

    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> map = super.getHeaders();
        map.put("appkey", "eHVudG9uZw");
        map.put("signature", ClientIdProvider.signature());
        return map;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // A null updateTime makes org.json drop the key, so the body becomes {} rather than
        // carrying a null value.
        jsonObject.put("updateTime", updateTime);
        return jsonObject.toString();
    }

    @Override
    protected JSONObject parse(String res) throws ParseException {

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(res);
        } catch (JSONException e) {
            // Malformed JSON is reported through ParseException instead of returning null.
            throw new ParseException(e);
        }
        return jsonObject;
    }

    @Override
    protected boolean handleRawResultData() {
        return true;
    }
}

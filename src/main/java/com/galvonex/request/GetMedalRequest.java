/*
 * Asks for a user's recent medals and returns them as a list of Colleague objects, padded so that
 * its size reaches the server's total count. The user id is set through setUserId before sending,
 * and getHeaders adds an app key and a signature from ClientIdProvider. Any failure while parsing,
 * including a malformed element, surfaces as ParseException.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import entity.Colleague;

import app.video.config.ClientIdProvider;

public class GetMedalRequest extends PureJSONRequest<List<Colleague>> {

    private String userId;

    public GetMedalRequest(Response.ResponseListener<List<Colleague>> listener) {
        super(UrlUtils.buildDefaultUrl("openaccess/mineInfo/getRecentMedal"), listener);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("appkey", "eHVudG9uZw");
        headers.put("signature", ClientIdProvider.getSignature());
        return headers;
    }

    @Override
    protected boolean handleRawResultData() {
        // Passes the call unchanged to the base class.
        return super.handleRawResultData();
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("userId", userId);
        return obj.toString();
    }

    @Override
    protected List<Colleague> parse(String jsonStr) throws ParseException {
        try {
            JSONObject obj = new JSONObject(jsonStr);
            int totalCount = obj.optInt("totalCount");
            JSONArray recentMedalArray = obj.optJSONArray("medals");
            // A missing "medals" array is treated as empty, so only the padding loop below adds
            // entries.
            if (recentMedalArray == null) {
                recentMedalArray = new JSONArray();
            }
            List<Colleague> medals = new ArrayList<>();
            for (int i = 0; i < recentMedalArray.length(); i++) {
                // getJSONObject throws for an element that is not an object, and the catch turns
                // that into ParseException.
                medals.add(new Colleague(recentMedalArray.getJSONObject(i)));
            }
            // pad with empty entries up to the total count
            for (int i = recentMedalArray.length(); i < totalCount; i++) {
                // Example: with totalCount 5 and three medals, entries 3 and 4 are Colleague
                // objects built from an empty JSON object. If totalCount is not above the array
                // length, nothing is added.
                medals.add(new Colleague(new JSONObject()));
            }
            return medals;
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }

    public void setUserId(String id) {
        this.userId = id;
    }
}

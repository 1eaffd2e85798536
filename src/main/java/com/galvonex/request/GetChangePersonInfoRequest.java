/*
 * Requests contact details for a list of person ids, which are joined into one comma-separated
 * string in the body. The headers are the same fixed appkey and a fresh signature used by the
 * other contacts calls. The reply is returned as an untouched JSONObject, and handleRawResultData
 * returning true is a setting the PureJSONRequest parent reads.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.video.config.ClientIdProvider;

public class GetChangePersonInfoRequest extends PureJSONRequest<JSONObject> {

    private List<String> personIds;

    public GetChangePersonInfoRequest(List<String> personIds, Response.ResponseListener<JSONObject> responseListener) {


        super(UrlUtils.buildDefaultUrl("openaccess/contacts/getChangePersonInfo"),
                responseListener);
        this.personIds = personIds;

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

        // Joins the ids with no trailing comma, so ["a","b","c"] becomes "a,b,c". A null or empty
        // list yields "", which is still sent as the personIds value, and a null entry is appended
        // as the text "null".
        StringBuilder sb = new StringBuilder();
        if (personIds != null && personIds.size() > 0) {
            sb.append(personIds.get(0));
            for (int i = 1; i < personIds.size(); i++) {
                sb.append(",");
                sb.append(personIds.get(i));
            }
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("personIds", sb.toString());
        return jsonObject.toString();
    }

    @Override
    protected JSONObject parse(String res) throws ParseException {

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(res);
        } catch (JSONException e) {
            // Bad JSON reaches the request machinery as a ParseException.
            throw new ParseException(e);
        }
        return jsonObject;
    }

    @Override
    protected boolean handleRawResultData() {
        return true;
    }
}

/*
 * Posts an empty JSON object to the getexttags endpoint, with the same appkey and signature
 * headers as the sibling requests. It reads the reply as a JSON array of tag objects and builds
 * one ExtFriendTagInfo per object element. The result is a list in every path that does not throw,
 * and it is empty when the array has no elements.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.domain.ExtFriendTagInfo;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.video.config.ClientIdProvider;

public class GetexttagsRequest extends PureJSONRequest<List<ExtFriendTagInfo>> {
    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> heads = super.getHeaders();
        heads.put("appkey", "eHVudG9uZw");
        heads.put("signature", ClientIdProvider.getSignature());
        return heads;
    }

    public GetexttagsRequest(Response.ResponseListener<List<ExtFriendTagInfo>> listener) {
        super(UrlUtils.buildDefaultUrl("openaccess/extcontact/getexttags"), listener);
    }

    @Override
    public String getPureJSON() throws JSONException {
        return new JSONObject().toString();
    }

    @Override
    protected List<ExtFriendTagInfo> parse(String json) throws ParseException {
        try {
            // The reply must be a top-level JSON array; an object or other text throws
            // JSONException here, which is rethrown as ParseException.
            final JSONArray jobj = new JSONArray(json);
            List<ExtFriendTagInfo> result = new ArrayList<>();
            if (jobj.length() > 0) {
                for (int i = 0; i < jobj.length(); i++) {
                    JSONObject obj = new JSONObject();
                    obj = jobj.optJSONObject(i);
                    // optJSONObject returns null for elements that are not objects, so a reply of
                    // [{"a":1}, 5, null] yields a one-item list, and the other entries are dropped
                    // without error.
                    if (obj != null) {
                        // Anything the ExtFriendTagInfo constructor throws is also caught below
                        // and rethrown as ParseException.
                        result.add(new ExtFriendTagInfo(obj));
                    }
                }

                return result;
            }
        } catch (Exception e) {
            throw new ParseException(e);
        }
        // Reached only when the array has zero elements, and it returns a fresh empty list rather
        // than null.
        return new ArrayList<>();
    }
}

/*
 * Builds a group-list body from the client id, the inner or ext choice, the count and a subclass's
 * range fields, then reads the answer into GroupInfo wrappers. Subclasses pick the path and supply
 * putRange; getPureJSON calls putRange after the shared fields are in place.
 */
package com.galvonex.imsdk.request;

import com.galvonex.imsdk.entity.GroupInfo;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import imresult.GroupListResult;

/**
 * Asks for the user's groups, inner or external (groups with outside contacts). The answer's data
 * is {"list": [groups], "more": bool, "updateTime": text}.
 */
abstract class BaseGroupListRequest extends PureJSONRequest<GroupListResult<GroupInfo>> {
    private final String clientId;
    private final boolean ext;
    /**
     * Sent as 0 unless setCount was called.
     */
    private int count;

    BaseGroupListRequest(String path, boolean ext, String clientId,
                         Response.ResponseListener<GroupListResult<GroupInfo>> listener) {
        super(UrlUtils.buildDefaultUrl(path), listener);
        this.clientId = clientId;
        this.ext = ext;
    }

    public void setCount(int count) {
        this.count = count;
    }

    protected abstract void putRange(JSONObject body) throws JSONException;

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject body = new JSONObject();
        // putOpt leaves clientId out of the body when it is null.
        body.putOpt("clientId", clientId);
        body.put("type", ext ? "ext" : "inner");
        body.put("count", count);
        // The subclass adds its range field, offset or lastUpdateTime, beside the shared ones.
        putRange(body);
        return body.toString();
    }

    @Override
    protected GroupListResult<GroupInfo> parse(String data) throws ParseException {
        try {
            JSONObject json = new JSONObject(data);
            GroupListResult<GroupInfo> result = new GroupListResult<>();
            // A missing or non-array list gives an empty result, not an error.
            JSONArray list = json.optJSONArray("list");
            for (int i = 0; list != null && i < list.length(); i++) {
                // Each entry is kept whole; a non-object entry makes getJSONObject throw, which
                // comes out as a ParseException.
                result.list.add(new GroupInfo(list.getJSONObject(i)));
            }
            // An absent more reads as false and an absent updateTime as null.
            result.more = json.optBoolean("more");
            result.updateTime = json.optString("updateTime", null);
            return result;
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }
}

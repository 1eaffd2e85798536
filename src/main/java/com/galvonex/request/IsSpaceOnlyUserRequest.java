/*
 * Posts an empty JSON object to isSpaceOnlyUser with appkey and signature headers. It maps the
 * reply's isSpaceUser flag and timeInterval number into a new SpaceUserStatus.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.StringUtils3;

import model.SpaceUserStatus;

import app.video.config.ClientIdProvider;

public class IsSpaceOnlyUserRequest extends PureJSONRequest<SpaceUserStatus> {
    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> heads = super.getHeaders();
        heads.put("appkey", "eHVudG9uZw");
        heads.put("signature", ClientIdProvider.getSignature());
        return heads;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject jobj = new JSONObject();
        return jobj.toString();
    }

    @Override
    protected SpaceUserStatus parse(String json) throws ParseException {
        // When StringUtils3.isEmpty reports the reply empty, the result is null rather than a
        // default status, so callers must check for null.
        if (StringUtils3.isEmpty(json))
            return null;

        try {
            SpaceUserStatus userStatus = new SpaceUserStatus();
            final JSONObject jobj = new JSONObject(json);
            // Missing keys fall back to false and 0, so {"isSpaceUser":true} gives a space user
            // with interval 0. optInt also turns a numeric string such as "30" into 30, while
            // "abc" gives 0.
            boolean isSpaceUser = jobj.optBoolean("isSpaceUser");
            int timeInterval = jobj.optInt("timeInterval");
            userStatus.setSpaceUser(isSpaceUser);
            userStatus.setTimeInterval(timeInterval);
            return userStatus;
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }

    public IsSpaceOnlyUserRequest(Response.ResponseListener<SpaceUserStatus> listener) {
        super(UrlUtils.buildDefaultUrl("openaccess/newrest/isSpaceOnlyUser"), listener);
    }
}

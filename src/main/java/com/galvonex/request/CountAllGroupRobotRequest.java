/*
 * Sends a group id as JSON and expects the answer body to be a bare integer.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The number of robots in a group.
 */
public class CountAllGroupRobotRequest extends PureJSONRequest<Integer> {

    private String groupId;

    public CountAllGroupRobotRequest(String groupId, Response.ResponseListener<Integer> listener) {
        super(UrlUtils.buildDefaultUrl("/xuntong/ecLite/convers/countAllGroupRobot"), listener);
        this.groupId = groupId;
    }

    @Override
    public String getPureJSON() throws JSONException {
        return new JSONObject().put("groupId", groupId).toString();
    }

    @Override
    protected Integer parse(String result) throws ParseException {
        try {
            // trim lets surrounding whitespace through, so "12\n" gives 12, while "12.0" or an
            // empty body fails.
            return Integer.valueOf(result.trim());
        } catch (NumberFormatException e) {
            // Non-numeric text becomes the library's ParseException.
            throw new ParseException(e);
        }
    }
}

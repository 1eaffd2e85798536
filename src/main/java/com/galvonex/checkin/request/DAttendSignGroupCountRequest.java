/*
 * Asks for the company's sign group count: the request posts an empty JSON object and parses the
 * reply text straight into a JSONObject, with no bean mapping.
 */
package com.galvonex.checkin.request;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * How many sign groups the user's company has ({"success":..., "data":{"groupCount":n}}); the
 * whole answer goes to the listener.
 */
public class DAttendSignGroupCountRequest extends PureJSONRequest<JSONObject> {

    public DAttendSignGroupCountRequest(Response.ResponseListener<JSONObject> listener) {
        super(UrlUtils.buildDefaultUrl("attendance/signgroup/count"), listener);
    }

    @Override
    public String getPureJSON() throws JSONException {
        // The request carries no parameters, so the body is always "{}".
        return new JSONObject().toString();
    }

    @Override
    protected JSONObject parse(String res) throws ParseException {
        try {
            // Reply text that is not a valid JSON object is rethrown as ParseException, so a
            // malformed reply ends as a parse failure rather than an unchecked JSONException.
            return new JSONObject(res);
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }

    @Override
    protected boolean handleRawResultData() {
        return true;
    }
}

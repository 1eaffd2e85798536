/*
 * Fetches a clock token for a sign kept offline: the request posts an empty JSON object to the
 * genToken path and maps the reply text onto a DAttendClockTokenBean with the shared Gson
 * instance.
 */
package com.galvonex.checkin.request;

import com.galvonex.checkin.data.DAttendClockTokenBean;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

import util.GsonHolder;

/**
 * Asks the server for a clock token ({"token":..., "time":...}) for a sign that is kept offline.
 */
public class DAttendGenTokenRequest extends PureJSONRequest<DAttendClockTokenBean> {

    public DAttendGenTokenRequest(Response.ResponseListener<DAttendClockTokenBean> listener) {
        super(UrlUtils.buildDefaultUrl("attendance/sign/genToken"), listener);
    }

    @Override
    public String getPureJSON() throws JSONException {
        // The body is always "{}", so no client field goes into this call.
        return new JSONObject().toString();
    }

    @Override
    protected DAttendClockTokenBean parse(String res) throws ParseException {
        try {
            return GsonHolder.getGson().fromJson(res, DAttendClockTokenBean.class);
        } catch (Exception e) {
            // Any failure while mapping, not only bad JSON syntax, is wrapped into the
            // ParseException this method declares.
            throw new ParseException(e);
        }
    }
}

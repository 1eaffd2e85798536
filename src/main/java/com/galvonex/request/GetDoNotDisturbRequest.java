/*
 * Reads the user's do-not-disturb settings with an empty body and copies enable, from, to and
 * timezone into a DoNotDisturb. An empty reply gives null rather than a default object.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.StringUtils3;

import model.DoNotDisturb;

public class GetDoNotDisturbRequest extends PureJSONRequest<DoNotDisturb> {

    public GetDoNotDisturbRequest(Response.ResponseListener<DoNotDisturb> responseListener) {
        super(UrlUtils.buildDefaultUrl("/xuntong/ecLite/convers/v2/getDoNotDisturb"), responseListener);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        return jsonObject.toString();
    }

    @Override
    protected DoNotDisturb parse(String res) throws ParseException {
        try {
            DoNotDisturb dnd=null;
            if(!StringUtils3.isEmpty(res)) {
                JSONObject jsonObject=new JSONObject(res);
                dnd=new DoNotDisturb();
                // Missing keys fall back as follows: enable to 0, from and to to "", and timezone
                // to "GMT+08:00".
                dnd.setEnable(jsonObject.optInt("enable",0));
                dnd.setFrom(jsonObject.optString("from"));
                dnd.setTo(jsonObject.optString("to"));
                dnd.setTimezone(jsonObject.optString("timezone","GMT+08:00"));

            }
            return dnd;
        } catch (Exception e) {
            // Malformed JSON, or a reply that is not an object, is rethrown as a ParseException.
            throw new ParseException(e);
        }
    }
}

/*
 * Looks up a creator's name by user id. The id set through setUserid is the only body field, and
 * the creatorName string from the reply is handed to the listener. The headers add the shared
 * appkey and a fresh signature.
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

public class GetCreatorNameByIdRequest extends PureJSONRequest<String> {
    private String userid;

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> map = super.getHeaders();
        map.put("appkey", "eHVudG9uZw");
        map.put("signature", ClientIdProvider.signature());
        return map;
    }

    @Override
    public String getPureJSON() throws JSONException{
        JSONObject jsonObject = new JSONObject();
        // If setUserid was never called, the null id drops the key and leaves an empty body.
        jsonObject.put("userid", this.userid);
        return jsonObject.toString();
    }

    @Override
    protected String parse(String json) throws ParseException {
        // Malformed JSON is reported as a ParseException. A missing creatorName key yields
        // "" instead. Callers do not see that case as an error.
        String result = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            result = jsonObject.optString("creatorName");
        } catch (JSONException e) {
            // The stack trace is printed before the rethrow, so a failure shows in the log as well
            // as being thrown as a ParseException.
            e.printStackTrace();
            throw new ParseException(e);
        }

        return result;
    }

    public GetCreatorNameByIdRequest(Response.ResponseListener<String> responseListener) {
        super(UrlUtils.buildDefaultUrl("openaccess/newrest/getCreatorNameById"), responseListener);
    }

    public void setUserid (String userid) {
        this.userid = userid;
    }

}

/*
 * Posts a hire date as JSON to the change-hire-date endpoint with app key and signature headers
 * and discards the reply body.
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

public class ChangeHireDateRequest extends PureJSONRequest<Void> {
    private String hireDate;

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("appkey", "eHVudG9uZw");
        headers.put("signature", ClientIdProvider.getSignature());
        return headers;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // hireDate comes only from setHireDate; if that was never called, the null value removes
        // the key and an empty object is sent.
        jsonObject.put("hireDate", hireDate);
        return jsonObject.toString();
    }

    public ChangeHireDateRequest(Response.ResponseListener<Void> listener) {
        super(UrlUtils.buildDefaultUrl("openaccess/newrest/changeHireDate"), listener);
    }


    @Override
    protected Void parse(String result) throws ParseException {
        return null;
    }

    public void setHireDate(String hireDate) {
        this.hireDate = hireDate;
    }
}

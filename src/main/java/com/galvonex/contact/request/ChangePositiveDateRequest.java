/*
 * Sends one positiveDate string with the appkey and signature headers and discards the reply.
 * setPositiveDate has to be called before the body is built. The value is sent exactly as given,
 * with no format check.
 */
package com.galvonex.contact.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.video.config.ClientIdProvider;

/**
 * 修改转正日期
 */
public class ChangePositiveDateRequest extends PureJSONRequest<Void> {

    /**
     * The only body field; no token is added beside it.
     */
    private String positiveDate;

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("appkey", "eHVudG9uZw");
        headers.put("signature", ClientIdProvider.getSignature());
        return headers;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("positiveDate", positiveDate);
        return json.toString();
    }

    public ChangePositiveDateRequest(Response.ResponseListener<Void> listener) {
        super(UrlUtils.buildDefaultUrl("openaccess/newrest/changePositiveDate"), listener);
    }

    @Override
    protected Void parse(String response) throws ParseException {
        // Any reply, including an empty one, gives null.
        return null;
    }

    public void setPositiveDate(String positiveDate) {
        this.positiveDate = positiveDate;
    }
}

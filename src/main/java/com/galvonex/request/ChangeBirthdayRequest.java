/*
 * Sends a new birthday and a lunar-calendar flag as JSON to the change-birthday endpoint, with app
 * key and signature headers; the reply body is ignored.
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

public class ChangeBirthdayRequest extends PureJSONRequest<Void> {
    /**
     * The fields are public and read when the body is built, so changes made after construction
     * still reach the request.
     */
    public String birthday;
    public boolean isLunar;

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
        jsonObject.put("birthday", birthday);
        // isLunar is a primitive, so it is always in the body, whereas a null birthday drops its
        // key.
        jsonObject.put("isLunar", isLunar);
        return jsonObject.toString();
    }

    @Override
    protected Void parse(String result) throws ParseException {
        return null;
    }

    public ChangeBirthdayRequest(String birthday, boolean isLunar, Response.ResponseListener<Void> listener) {
        super(UrlUtils.buildDefaultUrl("/openaccess/newrest/changeBirthday"), listener);
        this.birthday = birthday;
        this.isLunar = isLunar;
    }
}

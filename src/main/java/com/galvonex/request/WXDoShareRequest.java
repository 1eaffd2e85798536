/*
 * Reports a share by sending {"url": ...} to the doShare address. The url is read when the body is
 * built, so setUrl must be called before the request is sent. parse returns null whatever the
 * answer holds.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/** Tells the server that a page (setUrl) was shared to WeChat. */
public class WXDoShareRequest extends PureJSONRequest<Void> {
    private String url;

    public WXDoShareRequest(Response.ResponseListener<Void> listener) {
        super(UrlUtils.buildDefaultUrl("/openaccess/share/doShare"), listener);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getPureJSON() throws JSONException {
        // Without a setUrl call the field is null, and put drops the key, so the body is sent as
        // "{}".
        return new JSONObject().put("url", url).toString();
    }

    @Override
    protected Void parse(String data) throws ParseException {
        return null;
    }
}

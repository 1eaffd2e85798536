package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands a photo the page took (its path as the light app sees it, set by setPhotoPath) to the QR
 * service; the answer is the text the service read from it.
 */
public class QRAPIRequest extends PureJSONRequest<String> {
    private String photoPath;

    public QRAPIRequest(Response.ResponseListener<String> listener) {
        super(UrlUtils.buildDefaultUrl("openaccess/qrcode/parsePhoto"), listener);
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("photoPath", photoPath);
        return json.toString();
    }

    @Override
    protected String parse(String data) throws ParseException {
        return data;
    }
}

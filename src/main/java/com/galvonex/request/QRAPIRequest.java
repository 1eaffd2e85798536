package com.galvonex.request;

import android.util.Base64;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Hands a photo the page took (its path as the light app sees it, set by setPhotoPath) to the QR
 * service, with the picture itself (base64, "photo"); the answer is the text the service read from it.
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
        try {
            json.put("photo", Base64.encodeToString(Files.readAllBytes(new File(photoPath).toPath()), Base64.NO_WRAP));
        } catch (IOException | RuntimeException e) {
            // a photo that cannot be read goes without its picture
        }
        return json.toString();
    }

    @Override
    protected String parse(String data) throws ParseException {
        return data;
    }
}

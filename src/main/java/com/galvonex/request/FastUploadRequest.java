package com.galvonex.request;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the upload address whether the server already holds a file of this md5 and name; the
 * answer is that file's id, or empty when it must be uploaded.
 */
public class FastUploadRequest extends PureJSONRequest<String> {

    private final JSONObject body = new JSONObject();

    public FastUploadRequest(Response.ResponseListener<String> listener, String url) {
        super(url, listener);
    }

    public void setParams(String md5, String fileName) {
        try {
            body.put("md5", md5).put("fileName", fileName).put("fastUpload", true);
        } catch (JSONException ignored) {
        }
    }

    @Override
    public String getPureJSON() {
        return body.toString();
    }

    @Override
    protected String parse(String data) throws ParseException {
        return data;
    }
}

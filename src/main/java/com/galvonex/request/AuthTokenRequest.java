/*
 * Sends time, version, deviceId and sign as one JSON body to a path under the default server URL
 * and reads back only authToken. The four values come from setParams, which must be called before
 * the body is built. The sign is computed by the caller, not here.
 */
package com.galvonex.request;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

import settings.AppSettings;

/**
 * Asks the server for the company's auth token, signed with the client time, version and device.
 */
public class AuthTokenRequest extends PureJSONRequest<AuthTokenRequest.Result> {
    private String time;
    private String version;
    private String deviceId;
    private String sign;

    public AuthTokenRequest(Response.ResponseListener<Result> listener) {
        // The URL is fixed when the object is built, from the server URL that AppSettings holds at
        // that moment.
        super(AppSettings.getInstance().getDefaultServerUrl() + "/openapi/client/v1/auth/authToken.json", listener);
    }

    public void setParams(String time, String version, String deviceId, String sign) {
        this.time = time;
        this.version = version;
        this.deviceId = deviceId;
        this.sign = sign;
    }

    @Override
    public String getPureJSON() throws JSONException {
        // Any value still null is left out, because org.json's put removes a key whose value is
        // null.
        return new JSONObject().put("time", time).put("version", version).put("deviceId", deviceId)
                .put("sign", sign).toString();
    }

    @Override
    protected Result parse(String data) throws ParseException {
        try {
            Result result = new Result();
            // A missing authToken gives an empty string; only text that is not valid JSON fails,
            // as ParseException.
            result.authToken = new JSONObject(data).optString("authToken");
            return result;
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }

    public static class Result {
        public String authToken;
    }
}

/*
 * Lists the trusted devices for the current login by posting the stored token from SettingsStore
 * and a client id given to the constructor. TrustedDevice.getTrustDevices converts the array
 * reply. getHeaders adds an app key and a signature from ClientIdProvider to the base headers.
 */
package com.galvonex.request;

import com.melvenix.android.domain.TrustedDevice;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.video.config.ClientIdProvider;

import settings.SettingsStore;

public class GetTrustedDeviceRequest extends PureJSONRequest<List<TrustedDevice>> {

    /**
     * Public and set in the constructor, and it is read when the body is built, so changing it
     * before sending changes the request.
     */
    public String clientId;

    public GetTrustedDeviceRequest(String clientId, Response.ResponseListener<List<TrustedDevice>> listener) {
        super(UrlUtils.buildDefaultUrl("/openaccess/tokenauth/getTrustedDevice"), listener);
        this.clientId = clientId;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("appkey", "eHVudG9uZw");
        headers.put("signature", ClientIdProvider.getSignature());
        return headers;
    }


    @Override
    public String getPureJSON() throws JSONException {
        JSONObject obj = new JSONObject();
        // The token is read from SettingsStore when the body is built, not when the request is
        // created.
        obj.put("token", SettingsStore.getInstance().getToken());
        obj.put("clientId", clientId);
        return obj.toString();
    }

    @Override
    protected List<TrustedDevice> parse(String jsonStr) throws ParseException {
        try {
            // The reply must be a JSON array. A JSONException becomes ParseException, and other
            // exceptions pass through.
            JSONArray jsonArray = new JSONArray(jsonStr);
            List<TrustedDevice> trustDevices = TrustedDevice.getTrustDevices(jsonArray);
            return trustDevices;
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }
}

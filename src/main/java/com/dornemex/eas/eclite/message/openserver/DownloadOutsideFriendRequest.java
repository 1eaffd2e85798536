/*
 * Posts the open token and an update time as a raw JSON string, and hands back the response body
 * as an InputStream rather than parsed data. getHeaders adds the token, app key and signature to
 * the base headers. parseNetworkResponse succeeds only on HTTP 200 with content and returns null
 * otherwise. Call setUpdateTime before the request is sent, since getPureJSON reads that field.
 */
package com.dornemex.eas.eclite.message.openserver;

import androidx.annotation.NonNull;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.NetworkResponse;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.video.config.ClientIdProvider;
import settings.SettingsStore;

/**
 * 下载外联好友
 */
public class DownloadOutsideFriendRequest extends PureJSONRequest<InputStream> {

    /**
     * Null until setUpdateTime is called, and a null value drops the updateTime key from the body.
     */
    private String updateTime;

    public DownloadOutsideFriendRequest(String httpUrl) {
        super(httpUrl, null);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Adds to the map from the superclass, so its default headers stay in place.
        Map<String, String> headers = super.getHeaders();
        headers.put("openToken", SettingsStore.getInstance().getOpenToken());
        headers.put("appkey", "eHVudG9uZw");
        headers.put("signature", ClientIdProvider.getSignature());
        return headers;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("token", SettingsStore.getInstance().getOpenToken());
        jo.put("updateTime", updateTime);
        return jo.toString();
    }

    @Override
    protected InputStream parse(String response) throws ParseException {
        return null;
    }

    @Override
    public Response<InputStream> parseNetworkResponse(NetworkResponse response) {
        if (response.getStatusCode() == HttpURLConnection.HTTP_OK && response.getContent() != null) {
            return Response.success(response.getContent());
        }
        return null;
    }

    public void setUpdateTime(@NonNull String updateTime) {
        this.updateTime = updateTime;
    }
}

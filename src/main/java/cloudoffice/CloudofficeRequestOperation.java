/*
 * Checks the page's url, picks GET or POST, builds an HttpChannelRequest whose listener turns the
 * outcome into the page's answer, adds the app id header and the body, then sends it through
 * NetManager. success, error or errorWithCode is called once from the listener, or right away when
 * the url is missing.
 */
package cloudoffice;

import com.dornemex.xuntong.lightapp.runtime.bridge.operation.ParamsOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.miniapp.request.HttpChannelRequest;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.miniapp.request.RequestParams;
import com.galvonex.android.service.base.IProguard;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.google.gson.JsonElement;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

import webapi.AppIdHolder;

/**
 * JS cloudoffice.request: a workbench card asks the app's server (a path on it) for its data; the
 * light app the page belongs to rides in the appId header. Answers statusCode and data (the body).
 */
public class CloudofficeRequestOperation extends ParamsOperation<CloudofficeRequestOperation.Params, AppIdHolder> {

    /**
     * Filled from the page's JSON; data may be any JSON value (object, array or primitive).
     */
    public static class Params implements IProguard {
        public String url;
        public String method;
        public JsonElement data;
    }

    @Override
    protected void execute(Params params, AppIdHolder app) {
        if (params == null || params.url == null || params.url.isEmpty()) {
            error("cloudoffice.request needs a url");
            return;
        }
        // A value starting with "http" is taken as a full address; anything else, e.g.
        // "/api/cards", is a path joined onto the default server by UrlUtils.buildDefaultUrl.
        String url = params.url.startsWith("http") ? params.url : UrlUtils.buildDefaultUrl(params.url);
        // Method "POST" in any letter case gives 1; every other value, null included, gives 0.
        HttpChannelRequest request = new HttpChannelRequest("POST".equalsIgnoreCase(params.method) ? 1 : 0, url,
                new Response.ResponseListener<RequestParams>() {
                    @Override
                    protected void onSuccess(RequestParams result) {
                        try {
                            JSONObject data = new JSONObject();
                            data.put("statusCode", result.getStatusCode());
                            data.putOpt("data", result.getUrl());
                            success(data);
                        } catch (JSONException e) {
                            error(e.getMessage());
                        }
                    }

                    @Override
                    protected void onFail(NetworkException e) {
                        // Network failures pass the server's code and message on to the page
                        // unchanged.
                        errorWithCode(e.getErrorCode(), e.getErrorMessage());
                    }
                });
        if (app != null && app.getAppId() != null) {
            request.setHeader(Collections.singletonMap("appId", app.getAppId()));
        }
        if (params.data != null) {
            // JsonElement.toString writes the value as JSON text, so the page's object goes out in
            // its JSON form.
            request.setData(params.data.toString());
        }
        NetManager.getInstance().sendRequest(request);
    }
}

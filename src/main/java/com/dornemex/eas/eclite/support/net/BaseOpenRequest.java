package com.dornemex.eas.eclite.support.net;

import org.json.JSONObject;

/**
 * A request of the open API, sent by NetClient. initRequest (or request) names the service type
 * and path; mode 2 sends getJsonBody as JSON, otherwise getParams / getFormParams go as a form.
 * getHeaders are sent as HTTP headers.
 */
public abstract class BaseOpenRequest {
    private int urlType;
    private String urlPath = "";
    private int mode = 2;

    /**
     * Called by NetClient before the request is built.
     */
    public void initRequest() {
        request();
    }

    public void request() {
    }

    public void setUrl(int type, String path) {
        urlType = type;
        urlPath = path.startsWith("/") ? path.substring(1) : path;
    }

    public void setRequestPath(int type, String path) {
        setUrl(type, path);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getUrl() {
        return UrlConfig.getBaseUrl(urlType) + urlPath;
    }

    public boolean isJsonRequest() {
        return mode == 2;
    }

    public RequestHeader[] getHeaders() {
        return null;
    }

    public RequestHeader[] getParams() {
        return null;
    }

    public RequestHeader[] getFormParams() {
        return getParams();
    }

    public JSONObject getJsonBody() throws Exception {
        return null;
    }
}

/*
 * Carries a mini-app page's HTTP request through the network SDK: headers, form params and a raw
 * body are filled by setters before sending, and the raw result becomes a RequestParams with the
 * status code, the body text and any response headers.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.miniapp.request;

import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A mini-app page's own HTTP request (miniapp.request), made by the app for the page: any url,
 * the page's headers and body; the answer is handed back raw (status, headers, body text).
 */
public class HttpChannelRequest extends PureJSONRequest<RequestParams> {
    private final Map<String, String> header = new HashMap<>();
    private final Map<String, String> params = new HashMap<>();
    private String data;
    private String contentType = "application/json";

    public HttpChannelRequest(int method, String url, Response.ResponseListener<RequestParams> listener) {
        super(method, url, listener);
    }

    public void setHeader(Map<String, String> header) {
        // putAll adds to earlier headers; a repeated name keeps the later value.
        this.header.putAll(header);
    }

    /** An object body, also sent as form parameters. */
    public void setParams(JSONObject body) {
        for (Iterator<String> it = body.keys(); it.hasNext(); ) {
            String key = it.next();
            // optString turns each value into text, so numbers or nested objects are sent in their
            // string form.
            params.put(key, body.optString(key));
        }
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public Map<String, String> customHeader() {
        return header;
    }

    @Override
    public String getPureJSON() {
        // A null body is sent as an empty string.
        return data == null ? "" : data;
    }

    @Override
    protected boolean handleRawResultData() {
        return true;
    }

    @Override
    protected RequestParams parse(String body) {
        RequestParams result = new RequestParams();
        result.setStatusCode(statusCode);
        result.setUrl(body);
        // Headers are set only when the response had any; otherwise RequestParams keeps its own
        // default.
        if (resHeader != null) {
            result.setHeaders(resHeader);
        }
        return result;
    }
}

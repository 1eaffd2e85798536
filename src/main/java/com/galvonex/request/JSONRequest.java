/*
 * A generic request that posts a caller-supplied JSON string to a path and hands the reply text
 * back unchanged. The constructors differ in whether a method code, a listener or a URL type is
 * given, and the forms without a listener pass null. The body is fixed at construction.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONRequest extends PureJSONRequest<String> {
    private final String requestArg;

    public JSONRequest(String urlPath, JSONObject requestArg) {
        // toString runs here, so a null JSONObject throws NullPointerException, whereas the String
        // forms accept null and send "{}".
        this(urlPath, requestArg.toString(), null);
    }

    public JSONRequest(String urlPath, String requestArg) {
        this(urlPath, requestArg, null);
    }

    public JSONRequest(String urlPath, String requestArg, Response.ResponseListener<String> listener) {
        super(UrlUtils.buildDefaultUrl(urlPath), listener);
        this.requestArg = requestArg;
    }

    public JSONRequest(int method, String urlPath, String requestArg, Response.ResponseListener<String> listener) {
        super(method, UrlUtils.buildDefaultUrl(urlPath), listener);
        this.requestArg = requestArg;
    }

    public JSONRequest(int method, String urlNormal, int urlType, JSONObject requestArg) {
        this(method, urlNormal, urlType, requestArg.toString(), null);
    }

    public JSONRequest(int method, String urlNormal, int urlType, String requestArg) {
        this(method, urlNormal, urlType, requestArg, null);
    }

    public JSONRequest(int method, String urlNormal, int urlType, String requestArg, Response.ResponseListener<String> listener) {
        // urlType 0 means urlNormal is a path that buildDefaultUrl expands. Any other value, such
        // as 1, sends to urlNormal exactly as given.
        super(method, urlType == 0 ? UrlUtils.buildDefaultUrl(urlNormal) : urlNormal, listener);
        this.requestArg = requestArg;
    }

    @Override
    public String getPureJSON() throws JSONException {
        // A null body is sent as an empty object "{}".
        return requestArg == null ? "{}" : requestArg;
    }

    @Override
    protected String parse(String json) throws ParseException {
        // The listener receives the reply text exactly as received.
        return json;
    }
}

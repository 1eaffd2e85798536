/*
 * Sends a caller-provided JSON body to a caller-provided URL with extra headers, and turns the
 * reply into a JSONArray, a JSONObject or the raw text depending on its first JSON value. An
 * optional light-app id is kept for needOpenTokenInHeader, which combines it with the AppPrefs
 * server type to decide whether to register the URL with DensityUtil. The body and headers are set
 * through setters after construction and read when the request is built.
 */
package com.galvonex.request;

import android.text.TextUtils;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import app.prefs.AppPrefs;

import app.util.DensityUtil;

public class JsJsonRequest extends PureJSONRequest<Object> {
    private final String mLightAppId;

    public JsJsonRequest(String url, Response.ResponseListener<Object> listener) {
        // The two-argument form leaves the light-app id null.
        this(url, listener, null);
    }

    public JsJsonRequest(String url, Response.ResponseListener<Object> listener, String mLightAppId) {
        super(url, listener);
        this.mLightAppId = mLightAppId;
    }


    private String mPureJSON;

    public void setPureJSON(String mPureJSON) {
        this.mPureJSON = mPureJSON;
    }

    @Override
    public String getPureJSON() throws JSONException {
        // When setPureJSON was never called, the body is "{}".
        return mPureJSON == null ? "{}" : mPureJSON;
    }

    private Map<String, String> mHeaders = new HashMap<String, String>();

    public void setHeaders(Map<String, String> mHeaders) {
        // The map is stored as given, not copied, and passing null leaves only the inherited
        // headers because getHeaders skips a null map.
        this.mHeaders = mHeaders;
    }


    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headerParam = super.getHeaders();
        if (mHeaders != null) {
            // Caller headers are added after the inherited ones, so a caller key with the same
            // name replaces the inherited value.
            headerParam.putAll(mHeaders);
        }
        return headerParam;
    }

    @Override
    public boolean needOpenTokenInHeader() {
        String url = getUrl();
        // The URL is registered only when the server type is 0 and DensityUtil.matchesAppId
        // returns false for this URL and light-app id. The method returns true in every case.
        if (AppPrefs.getServerType() == 0 && !DensityUtil.matchesAppId(url, mLightAppId)) {
            DensityUtil.registerUrl(url);
        }
        return true;
    }

    @Override
    protected Object parse(String result) throws ParseException {
        final String json = result;
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            try {
                final JSONTokener tokener = new JSONTokener(json);
                // nextValue reads only the first value to find its kind, and the whole text is
                // then parsed again by the matching class. For example, "[1,2]" becomes a
                // JSONArray.
                Object obj = tokener.nextValue();
                if (obj instanceof JSONArray) {
                    obj = new JSONArray(json);
                } else if (obj instanceof JSONObject) {
                    obj = new JSONObject(json);
                }else if (obj instanceof String){
                    // A string value returns the original reply text, quotes included, not the
                    // unquoted value. Numbers, booleans and JSON null all give null.
                    obj = result;
                } else {
                    obj = null;
                }
                return obj;
            } catch (JSONException e) {
                throw new ParseException(e);
            }
        }
    }
}

/*
 * Sends appId and personId as request parameters and hands the raw response text back unparsed.
 * Both ids are set after construction and read only when getParams builds the map, so the setters
 * must run before the request is sent.
 */
package com.galvonex.request;

import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;
import com.melvenix.android.util.UrlUtils;

import java.util.HashMap;
import java.util.Map;

/** Asks the server whether a person may use a light app; the answer is the server's JSON, as text. */
public class AppPersonAuthReq extends Request<String> {
    private String appId;
    private String personId;

    public AppPersonAuthReq(Response.ResponseListener<String> listener) {
        super(1, UrlUtils.buildDefaultUrl("/openaccess/lightapp/personAuth"), listener);
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    @Override
    public Map<String, String> getParams() {
        // A new map is built on each call; an id that was never set is put in as a null value.
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("personId", personId);
        return params;
    }

    @Override
    public String parse(String result) {
        // The body is returned as is, so callers parse the JSON themselves.
        return result;
    }
}

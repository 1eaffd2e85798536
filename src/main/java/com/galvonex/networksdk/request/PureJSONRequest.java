package com.galvonex.networksdk.request;

import com.galvonex.networksdk.network.Response;

import org.json.JSONException;

/**
 * A request whose body is one JSON text (getPureJSON), sent as application/json. POST unless
 * the subclass passes another method.
 */
public abstract class PureJSONRequest<T> extends Request<T> {

    public PureJSONRequest(String url, Response.ResponseListener<T> listener) {
        this(1, url, listener);
    }

    public PureJSONRequest(int method, String url, Response.ResponseListener<T> listener) {
        super(method, url, listener);
    }

    public abstract String getPureJSON() throws JSONException;
}

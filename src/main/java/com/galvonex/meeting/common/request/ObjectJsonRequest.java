package com.galvonex.meeting.common.request;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

import util.GsonHolder;

/**
 * A request that posts its parameters as one JSON object (GET sends none) and reads the reply's
 * data into the given class: String keeps the text, Void and null classes give null.
 */
public class ObjectJsonRequest<T> extends PureJSONRequest<T> {

    private final Class<T> clazz;
    private final JSONObject json = new JSONObject();

    public ObjectJsonRequest(String url, Response.ResponseListener<T> listener, Class<T> clazz) {
        super(url, listener);
        this.clazz = clazz;
    }

    public static <T> ObjectJsonRequest<T> newRequest(String url, Response.ResponseListener<T> listener, Class<T> clazz) {
        return new ObjectJsonRequest<>(url, listener, clazz);
    }

    /** A request whose reply data is taken as text. */
    public static ObjectJsonRequest<String> newEmptyRequest(String url, Response.ResponseListener<String> listener) {
        return new ObjectJsonRequest<>(url, listener, String.class);
    }

    public ObjectJsonRequest<T> addPostJsonParam(String key, Object value) {
        try {
            json.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(key, e);
        }
        return this;
    }

    @Override
    public String getPureJSON() {
        return json.toString();
    }

    @Override
    protected T parse(String data) throws ParseException {
        if (clazz == null || clazz == Void.class) {
            return null;
        }
        if (clazz == String.class) {
            return clazz.cast(data);
        }
        try {
            return GsonHolder.getGson().fromJson(data, clazz);
        } catch (RuntimeException e) {
            throw new ParseException(e);
        }
    }

    /** Sends as POST; the answer reaches the listener on the main thread. */
    public String send() {
        return NetManager.getInstance().sendRequest(this);
    }

    public String sendGet() {
        setMethod(0);
        return send();
    }

    /** Sends on the calling thread (not the main one) and returns the outcome. */
    public Response<T> post() {
        return NetManager.getInstance().performRequest(this);
    }
}

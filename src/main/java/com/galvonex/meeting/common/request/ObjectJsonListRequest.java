package com.galvonex.meeting.common.request;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import util.GsonHolder;

/**
 * Posts its parameters as one JSON object and reads the reply's data as a list of the token's
 * type; handle may rework the list (with the extra the request was made with) before the listener
 * gets it.
 */
public class ObjectJsonListRequest<T> extends PureJSONRequest<List<T>> {

    private final TypeToken<List<T>> typeToken;
    private final String extra;
    private final JSONObject json = new JSONObject();

    public ObjectJsonListRequest(String url, Response.ResponseListener<List<T>> listener, String extra,
                                 TypeToken<List<T>> typeToken) {
        super(url, listener);
        this.extra = extra;
        this.typeToken = typeToken;
    }

    public ObjectJsonListRequest<T> addPostJsonParam(String key, Object value) {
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
    protected List<T> parse(String data) throws ParseException {
        List<T> list;
        try {
            list = GsonHolder.getGson().fromJson(data, typeToken.getType());
        } catch (RuntimeException e) {
            throw new ParseException(e);
        }
        return list == null ? null : handle(list, extra);
    }

    /** Reworks the parsed list; the list as parsed by default. */
    public List<T> handle(List<T> response, String extra) {
        return response;
    }

    /** Sends as POST; the answer reaches the listener on the main thread. */
    public String send() {
        return NetManager.getInstance().sendRequest(this);
    }
}

package com.galvonex.meeting.common.request;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import util.GsonHolder;

/**
 * An ObjectJsonRequest whose reply data is a list of the token's type; handle may rework the list
 * (with the extra the request was made with) before the listener gets it.
 */
public class ObjectJsonListRequest<T> extends ObjectJsonRequest<List<T>> {

    private final TypeToken<List<T>> typeToken;
    private final String extra;

    public ObjectJsonListRequest(String url, Response.ResponseListener<List<T>> listener, String extra,
                                 TypeToken<List<T>> typeToken) {
        super(url, listener, null);
        this.extra = extra;
        this.typeToken = typeToken;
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
}

package com.galvonex.networksdk.request;

import com.galvonex.networksdk.network.Response;

/**
 * A request whose body is not read into memory: parseNetworkResponse gets the open stream
 * (NetworkResponse.getInputStream), e.g. for downloads.
 */
public abstract class AbstractCleanRequest<T> extends Request<T> {

    public AbstractCleanRequest(int method, String url, Response.ResponseListener<T> listener) {
        super(method, url, listener);
    }
}

package com.dornemex.eas.eclite.support.net;

import com.galvonex.networksdk.request.Request;

/**
 * Receives the answer to a request sent through RequestBuilder, on the main thread. Returns true
 * when it took the answer as a success.
 */
public interface ResponseCallback<T> {
    boolean onResult(Request request, T response);
}

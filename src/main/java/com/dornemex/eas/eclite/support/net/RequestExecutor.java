/*
 * Forwards to NetClient. The two-argument execute blocks the calling thread; the three-argument
 * execute runs in the background and calls back on the main thread.
 */
package com.dornemex.eas.eclite.support.net;

import callback.ResponseCallback;

/**
 * NetClient under the name some callers use.
 */
public final class RequestExecutor {

    private RequestExecutor() {
    }

    public static void execute(BaseOpenRequest request, BaseOpenResponse response) {
        NetClient.send(request, response);
    }

    public static <T extends BaseOpenResponse> void execute(BaseOpenRequest request, T response, ResponseCallback<? super T> callback) {
        NetClient.send(request, response, callback);
    }
}

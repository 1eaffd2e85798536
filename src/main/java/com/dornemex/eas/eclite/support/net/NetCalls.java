/*
 * Passes each call straight to NetClient's asynchronous send. The request runs on a pool thread
 * and the callback on the main thread.
 */
package com.dornemex.eas.eclite.support.net;

import android.app.Activity;

import callback.ResponseCallback;

/**
 * Sends requests through NetClient, under the method names some callers use.
 */
public final class NetCalls {

    private NetCalls() {
    }

    /**
     * sendRequest and execute behave the same way: the callback is dropped if the activity is
     * finishing when the answer arrives.
     */
    public static <T extends BaseOpenResponse> void sendRequest(Activity activity, BaseOpenRequest request, T response, ResponseCallback<? super T> callback) {
        NetClient.send(activity, request, response, callback);
    }

    /**
     * With no activity given, the callback runs whenever the answer arrives.
     */
    public static <T extends BaseOpenResponse> void sendRequestGlobal(BaseOpenRequest request, T response, ResponseCallback<? super T> callback) {
        NetClient.send(request, response, callback);
    }

    public static <T extends BaseOpenResponse> void execute(Activity activity, BaseOpenRequest request, T response, ResponseCallback<? super T> callback) {
        NetClient.send(activity, request, response, callback);
    }
}

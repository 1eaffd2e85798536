/*
 * Forwards to NetClient, with both blocking and background entry points.
 */
package com.dornemex.eas.eclite.support.net;

import android.app.Activity;

import callback.ResponseCallback;

/**
 * NetClient under the name some callers use.
 */
public final class NetSender {

    private NetSender() {
    }

    /**
     * send and sendSync block the calling thread until the HTTP exchange ends, so neither belongs
     * on the Android main thread.
     */
    public static void send(BaseOpenRequest request, BaseOpenResponse response) {
        NetClient.send(request, response);
    }

    public static void sendSync(BaseOpenRequest request, BaseOpenResponse response) {
        NetClient.send(request, response);
    }

    public static <T extends BaseOpenResponse> void send(Activity activity, BaseOpenRequest request, T response, ResponseCallback<? super T> callback) {
        NetClient.send(activity, request, response, callback);
    }

    /**
     * sendAsync takes no activity, so its callback is never skipped because a screen is finishing.
     */
    public static <T extends BaseOpenResponse> void sendAsync(BaseOpenRequest request, T response, ResponseCallback<? super T> callback) {
        NetClient.send(request, response, callback);
    }
}

/*
 * Forwards to NetClient's two callback sends. send runs in the background with no activity check.
 * remote ties delivery to an activity, so the callback is skipped once that activity is finishing.
 */
package com.dornemex.eas.eclite.support.net;

import android.app.Activity;

import callback.ResponseCallback;

/**
 * NetClient under the name some callers use.
 */
public final class HttpRemoter {

    private HttpRemoter() {
    }

    public static <T extends BaseOpenResponse> void send(BaseOpenRequest request, T response, ResponseCallback<? super T> callback) {
        NetClient.send(request, response, callback);
    }

    public static <T extends BaseOpenResponse> void remote(Activity activity, BaseOpenRequest request, T response, ResponseCallback<? super T> callback) {
        NetClient.send(activity, request, response, callback);
    }
}

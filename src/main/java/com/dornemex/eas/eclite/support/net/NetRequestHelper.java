/*
 * Forwards to NetClient's activity-bound send. The work runs in the background, and the callback
 * is skipped if the activity is finishing by then.
 */
package com.dornemex.eas.eclite.support.net;

import android.app.Activity;

import callback.ResponseCallback;

/**
 * NetClient under the name some callers use.
 */
public final class NetRequestHelper {

    private NetRequestHelper() {
    }

    public static <T extends BaseOpenResponse> void send(Activity activity, BaseOpenRequest request, T response, ResponseCallback<? super T> callback) {
        NetClient.send(activity, request, response, callback);
    }
}

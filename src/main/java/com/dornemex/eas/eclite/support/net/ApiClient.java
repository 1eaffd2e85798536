/*
 * Passes send straight to NetClient.send. The private constructor keeps this holder from being
 * instantiated.
 */
package com.dornemex.eas.eclite.support.net;

import callback.ResponseCallback;

/**
 * NetClient under the name some callers use.
 */
public final class ApiClient {

    private ApiClient() {
    }

    public static <T extends BaseOpenResponse> void send(BaseOpenRequest request, T response, ResponseCallback<? super T> callback) {
        NetClient.send(request, response, callback);
    }
}

/*
 * Stores the token that NetClient reads each time it builds a BaseOpenTokenRequest.
 */
package com.dornemex.eas.eclite.support.net;

/**
 * Holds the signed-in user's token for BaseOpenTokenRequests.
 */
public final class NetTokenUtils {
    /**
     * volatile, so a token set on one thread is seen by the pool threads that build requests.
     */
    private static volatile String token;

    private NetTokenUtils() {
    }

    public static void setToken(String token, String tokenSecret) {
        NetTokenUtils.token = token;
    }

    static String getToken() {
        return token;
    }
}

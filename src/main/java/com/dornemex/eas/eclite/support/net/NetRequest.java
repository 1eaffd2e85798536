package com.dornemex.eas.eclite.support.net;

/**
 * NetTokenUtils under the name some callers use.
 */
public final class NetRequest {

    private NetRequest() {
    }

    public static void setToken(String token, String tokenSecret) {
        NetTokenUtils.setToken(token, tokenSecret);
    }
}

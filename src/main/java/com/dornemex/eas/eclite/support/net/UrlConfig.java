package com.dornemex.eas.eclite.support.net;

import com.melvenix.android.util.UrlUtils;

/**
 * Base address of each service type a BaseOpenRequest names (1 ecLite, 3 openaccess, 6 docrest).
 * All of them live on the app's one server, so each is the server address with a trailing "/".
 */
public final class UrlConfig {

    private UrlConfig() {
    }

    public static String getBaseUrl(int type) {
        return UrlUtils.buildDefaultUrl("");
    }
}

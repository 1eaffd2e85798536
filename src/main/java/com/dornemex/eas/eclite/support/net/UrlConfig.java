package com.dornemex.eas.eclite.support.net;

import settings.AppSettings;

/**
 * Base address of each service type a BaseOpenRequest names (1 ecLite, 3 openaccess, 6 docrest).
 * All of them live on the app's one server, so each is the server address with a trailing "/".
 */
public final class UrlConfig {

    private UrlConfig() {
    }

    public static String getBaseUrl(int type) {
        return AppSettings.getInstance().getDefaultServerUrl() + "/";
    }
}

/*
 * Prefixes server-relative addresses with the server URL from AppSettings; null, empty and http or
 * https addresses come back unchanged.
 */
package util;

import android.text.TextUtils;

import settings.AppSettings;

/**
 * Makes a server-relative address ("/space/c/photo/load?id=1") absolute against the app's server.
 */
public final class UrlHelper {

    private UrlHelper() {
    }

    public static String resolve(String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        String server = AppSettings.getInstance().getDefaultServerUrl();
        // "photo/1" and "/photo/1" both become the server URL followed by "/photo/1".
        return url.startsWith("/") ? server + url : server + "/" + url;
    }
}

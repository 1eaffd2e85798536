package app.filemanager;

import common.UrlCallback;
import app.util.UrlUtils2;

/**
 * Builds cache keys for web view content under the "yzj_webview_" prefix.
 */
public class WebViewKeys extends UrlUtils2 {

    /**
     * Adds the prefix only when it is missing, so calling it twice is harmless: "abc" becomes
     * "yzj_webview_abc" both times. A null key throws.
     */
    public static String addWebViewPrefix(String key) {
        if (!key.startsWith("yzj_webview_")) {
            return "yzj_webview_" + key;
        }
        return key;
    }

    /**
     * Differs from the callback variant only by passing a null callback.
     */
    public static String buildWebViewKey(String url, String title) {
        return UrlUtils2.buildKey(1080, url, title, "yzj_webview_", null, null);
    }

    public static String buildWebViewKeyWithCallback(String url, String title, UrlCallback callback) {
        return UrlUtils2.buildKey(1080, url, title, "yzj_webview_", null, callback);
    }

    public static String buildWebViewKeyDirect(String key, String value, UrlCallback callback) {
        return UrlUtils2.buildKeyDirect(key, value, callback);
    }
}

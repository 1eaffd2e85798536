package app.util;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;

import app.AppContext;

/**
 * Checks a link tapped in a message before it is opened: blank links and script links are dropped,
 * a link without a scheme gets http://, and the callback hears the link to open on the main thread.
 */
public class UrlChecker {

    public interface Callback {
        void onChecked(String url);
    }

    private final Activity activity;
    private final Callback callback;

    public UrlChecker(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /** The link to open, or null when it must not be opened. */
    public static String normalize(String url) {
        if (url == null) {
            return null;
        }
        String trimmed = url.trim();
        if (trimmed.isEmpty()) {
            return null;
        }
        String lower = trimmed.toLowerCase(Locale.US);
        if (lower.startsWith("javascript:") || lower.startsWith("data:") || lower.startsWith("file:")) {
            return null;
        }
        if (!trimmed.contains("://") && !lower.startsWith("mailto:") && !lower.startsWith("tel:")) {
            return "http://" + trimmed;
        }
        return trimmed;
    }

    public void check(String url) {
        final String checked = normalize(url);
        if (TextUtils.isEmpty(checked) || callback == null) {
            return;
        }
        if (activity == null) {
            callback.onChecked(checked);
        } else {
            activity.runOnUiThread(() -> callback.onChecked(checked));
        }
    }

    /** A link to the app's own server (the server setting's host) opens without asking. */
    public static boolean isTrusted(String url) {
        String host = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
        String serverUrl = AppContext.getBaseUrl();
        return host != null && !TextUtils.isEmpty(serverUrl) && host.equalsIgnoreCase(Uri.parse(serverUrl).getHost());
    }
}

package app.web.files;

import android.net.Uri;

import androidx.annotation.NonNull;

public class BridgeUriParser {

    /**
     * Builds a Uri from a colon-separated string "scheme:path:authority[:query]".
     * Returns null when fewer than three parts are present.
     */
    public static Uri parse(@NonNull String bridgeString) {
        // For example, "s:p:u:q" gives scheme s, path p, authority "xunTongBridge:u" and query q.
        // split drops trailing empty parts, so "s:p:" yields null. Parts past the fourth are
        // ignored.
        String[] str = bridgeString.split(":");

        if (str.length < 3)
            return null;
        String scheme = str[0];
        String path = str[1];
        String url = str[2];
        String encryptType = null;
        if (str.length > 3) {
            encryptType = Uri.decode(str[3]);
        }
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(scheme).encodedAuthority("xunTongBridge:" + url).path(path).query(encryptType);
        return builder.build();
    }

}

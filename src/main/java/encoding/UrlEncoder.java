package encoding;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * URL parameter decoding (UTF-8); a value that does not decode is returned as it is.
 */
public final class UrlEncoder {

    private UrlEncoder() {
    }

    public static String decode(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }
}

package common;

import java.net.URLDecoder;

/** Percent-decoding of header and link values in a named charset. */
public final class CharsetUtils {

    private CharsetUtils() {
    }

    /** The decoded text, or null when the charset is unknown or the value is malformed. */
    public static String decode(String value, String charset) {
        try {
            return URLDecoder.decode(value, charset);
        } catch (Exception e) {
            return null;
        }
    }
}

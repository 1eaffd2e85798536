package com.galvonex.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Decodes an extended header parameter value (RFC 2231): charset'language'percent-encoded-text.
 * A value without that form is returned as it is.
 */
public final class Rfc2231Decoder {

    private Rfc2231Decoder() {
    }

    public static String decode(String value) throws UnsupportedEncodingException {
        if (value == null) {
            return null;
        }
        int first = value.indexOf('\'');
        int second = first < 0 ? -1 : value.indexOf('\'', first + 1);
        if (first <= 0 || second < 0) {
            return value;
        }
        String charset = value.substring(0, first);
        return URLDecoder.decode(value.substring(second + 1).replace("+", "%2B"), charset);
    }
}

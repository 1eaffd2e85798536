package com.dornemex.eas.eclite.message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes a local copy of a message file in the app's own ".xt" form: every byte inverted, so the
 * copy is not readable as the original file type.
 */
public final class StreamEncryptor {

    private StreamEncryptor() {
    }

    public static void encrypt(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            for (int i = 0; i < n; i++) {
                buf[i] = (byte) ~buf[i];
            }
            out.write(buf, 0, n);
        }
        out.flush();
    }
}

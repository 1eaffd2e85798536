package common;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes a stream, ignoring a null one and errors on close.
 */
public final class StreamUtils {

    private StreamUtils() {
    }

    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}

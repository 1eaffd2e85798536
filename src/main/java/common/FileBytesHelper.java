package common;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The whole content of a file, or null when it can't be read.
 */
public final class FileBytesHelper {

    private FileBytesHelper() {
    }

    public static byte[] readBytes(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            return null;
        }
    }
}

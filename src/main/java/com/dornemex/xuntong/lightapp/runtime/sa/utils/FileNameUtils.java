package com.dornemex.xuntong.lightapp.runtime.sa.utils;

/**
 * File names of paths: the last segment, "" for none.
 */
public final class FileNameUtils {

    private FileNameUtils() {
    }

    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        int slash = path.lastIndexOf('/');
        return slash < 0 ? path : path.substring(slash + 1);
    }
}

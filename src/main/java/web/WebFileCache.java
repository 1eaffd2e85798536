package web;

import java.io.File;

import image.ImageLoader;

/**
 * Local copies of files a web page loaded.
 */
public class WebFileCache {

    /** The path of the cached copy of url, or null when none is cached. */
    public static String getFilePath(String url) {
        File file = ImageLoader.getLocalFile(url);
        return file == null ? null : file.getAbsolutePath();
    }
}

/*
 * Holds one Downloader, created when the class loads, so all callers share its two-thread pool and
 * HTTP client.
 */
package downloadcenter;

import downloader.Downloader;

/** Hands out the app's one downloader. */
public final class DownloaderProvider {
    private static final DownloaderProvider INSTANCE = new DownloaderProvider();
    private final Downloader downloader = new Downloader();

    public static DownloaderProvider getInstance() {
        return INSTANCE;
    }

    public Downloader getDownloader() {
        return downloader;
    }
}

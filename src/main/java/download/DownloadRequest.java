/*
 * Carries the settings of one download from the caller to Downloader. Builder fills a single
 * request through package-private fields, and start hands that same instance to
 * downloader.download, whose worker thread reads it back through the getters.
 */
package download;

import java.util.HashMap;
import java.util.Map;

import downloader.Downloader;

/**
 * One file to download: where from (url, with headers), where to (saveDir/fileId), the size and
 * md5 it should have, whether a partial file is resumed, and who hears about it.
 */
public final class DownloadRequest {
    /**
     * Headers accumulate: each headers() call adds to the map, and a later value for the same key
     * replaces the earlier one. Downloader skips entries whose value is null.
     */
    final Map<String, String> headers = new HashMap<>();
    boolean resumable;
    /**
     * Compared case-insensitively with the downloaded file's hex MD5; null skips the check.
     */
    String md5;
    /**
     * 0 means unknown. Downloader uses a positive value only when the response gives no usable
     * length.
     */
    long fileSize;
    String fileId;
    String saveDir;
    String url;
    DownloadListener listener;

    private DownloadRequest() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public boolean isResumable() {
        return resumable;
    }

    public String getMd5() {
        return md5;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFileId() {
        return fileId;
    }

    public String getSaveDir() {
        return saveDir;
    }

    public String getUrl() {
        return url;
    }

    public DownloadListener getListener() {
        return listener;
    }

    public static final class Builder {
        /**
         * Each builder wraps one request, so repeated start calls hand over the same object.
         */
        private final DownloadRequest request = new DownloadRequest();

        public Builder headers(Map<String, String> headers) {
            request.headers.putAll(headers);
            return this;
        }

        public Builder resumable(boolean resumable) {
            request.resumable = resumable;
            return this;
        }

        public Builder md5(String md5) {
            request.md5 = md5;
            return this;
        }

        public Builder fileSize(long fileSize) {
            request.fileSize = fileSize;
            return this;
        }

        public Builder fileId(String fileId) {
            request.fileId = fileId;
            return this;
        }

        public Builder saveDir(String saveDir) {
            request.saveDir = saveDir;
            return this;
        }

        public Builder url(String url) {
            request.url = url;
            return this;
        }

        public Builder listener(DownloadListener listener) {
            request.listener = listener;
            return this;
        }

        /** Hands the request to the downloader. */
        public void start(Downloader downloader) {
            downloader.download(request);
        }
    }
}

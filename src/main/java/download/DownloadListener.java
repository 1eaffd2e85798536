package download;

/** Follows a download: progress (bytes so far of total), the saved file, or the failure and its HTTP status. */
public interface DownloadListener {
    void onFailure(String errorMsg, int status);

    void onProgress(String tag, int status, long cur, long total);

    void onSuccess(String path, int status);
}

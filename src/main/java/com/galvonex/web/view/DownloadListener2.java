package com.galvonex.web.view;

/**
 * Download callback that also carries a filename chosen by the WebView implementation, on top of
 * the usual header and size fields.
 */
public interface DownloadListener2 {

    /**
     * Notify the host application a download should be done, or that
     * the data should be streamed if a streaming viewer is available.
     * @param url The full url to the content that should be downloaded
     * @param userAgent the user agent to be used for the download.
     * @param contentDisposition Content-disposition http header, if
     *                           present.
     * @param mimetype The mimetype of the content reported by the server
     * @param contentLength The file size reported by the server.
     * @param filename filename defined by WebView implementation.
     */
    void onDownloadStart(
            String url, String userAgent, String contentDisposition,
            String mimetype, long contentLength, String filename
    );
}

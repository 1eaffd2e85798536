/*
 * A download request that gives AbsDownloadFileRequest a target file path and an expected length.
 * When no positive length was supplied, the length is taken from the Content-Length response
 * header.
 */
package com.galvonex.request;

import java.util.Map;

public class NormalDownloadRequest extends AbsDownloadFileRequest {

    private String filePath;
    private long fileLength;

    public NormalDownloadRequest(String url, DownloadCallback downloadCallback, String filePath) {
        // A length of 0 leaves the size unknown, so parseHeader can fill it in from the response.
        this(url, downloadCallback, filePath ,0);
    }

    @Override
    public void parseHeader(Map<String, String> responseHeaders) {
        // A positive length is never overwritten. The header is looked up by the exact key
        // "Content-Length", so a key with different casing is not found.
        if (this.fileLength <=0 && responseHeaders != null && responseHeaders.containsKey("Content-Length")) {
            String contentLength = responseHeaders.get("Content-Length");
            if(null != contentLength){
                try {
                    // A non-numeric value is printed and ignored, and zero or negative values are
                    // skipped, so "abc" or "0" leaves fileLength unchanged.
                    long length = Long.parseLong(contentLength);
                    if(length > 0){
                        this.fileLength = length;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public NormalDownloadRequest(String url, DownloadCallback downloadCallback, String filePath, long fileLength) {
        super(url, downloadCallback);
        this.filePath = filePath;
        // Zero or a negative value here lets parseHeader replace the length later.
        this.fileLength = fileLength;
    }


    @Override
    public long getFileLength() {
        return fileLength;
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

}

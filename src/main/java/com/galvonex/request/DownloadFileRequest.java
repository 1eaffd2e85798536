package com.galvonex.request;

import android.text.TextUtils;

import com.melvenix.android.domain.KdFileInfo;

import java.util.Map;

/**
 * Download of a KdFileInfo with progress. The address is the given URL when it is a full one
 * (with a query); a bare server address gets the file's download path
 * (KdFileInfo.getReplaceHostDownloadUrl); without a URL the file's own download address is used.
 * Subclasses say where the file is written.
 */
public abstract class DownloadFileRequest extends AbsDownloadFileRequest {

    private final KdFileInfo downloadFileInfo;

    public DownloadFileRequest(String url, KdFileInfo kdFileInfo, DownloadCallback callback) {
        super(buildUrl(url, kdFileInfo), callback);
        this.downloadFileInfo = kdFileInfo;
    }

    private static String buildUrl(String url, KdFileInfo kdFileInfo) {
        if (TextUtils.isEmpty(url)) {
            return kdFileInfo.getDownloadUrl();
        }
        return url.contains("?") ? url : kdFileInfo.getReplaceHostDownloadUrl(url);
    }

    public KdFileInfo getDownloadFileInfo() {
        return downloadFileInfo;
    }

    @Override
    void parseHeader(Map<String, String> headers) {
    }

    @Override
    public long getFileLength() {
        return downloadFileInfo.getFileLength();
    }
}

package com.galvonex.filemanager.bean;

import android.text.TextUtils;

import com.melvenix.android.domain.KdFileInfo;

/**
 * Record of a file downloaded into the user's download directory. displayName is its name there,
 * source tells which remote file it came from.
 */
public class YzjStorageData implements Comparable<YzjStorageData> {

    public String fileKey;
    public String fileName;
    public String displayName;
    public String fileExt;
    public long fileSize;
    public long downloadTime;
    public String source;
    public String sourceName;
    public boolean isCheck;

    public static String generateFileIdSource(String fileId) {
        return "fileId:" + fileId;
    }

    public static String generateThirdNoFileIdSource(String url) {
        return "url:" + url;
    }

    /**
     * The file id source when the file has an id, else the download url source.
     */
    public static String generateCommFileSource(KdFileInfo fileInfo) {
        if (!TextUtils.isEmpty(fileInfo.getFileId())) {
            return generateFileIdSource(fileInfo.getFileId());
        }
        return generateThirdNoFileIdSource(fileInfo.getNoFileIdDownloadUrl());
    }

    /**
     * Newest download first.
     */
    @Override
    public int compareTo(YzjStorageData other) {
        return Long.compare(other.downloadTime, downloadTime);
    }

    @Override
    public String toString() {
        return "YzjStorageData{fileKey='" + fileKey + "', displayName='" + displayName + "', source='" + source
                + "', fileSize=" + fileSize + ", downloadTime=" + downloadTime + "}";
    }
}

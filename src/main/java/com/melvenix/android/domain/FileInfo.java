/*
 * Describes one stored file or folder. Gson fills it from file answers, and toJson turns it back
 * into JSON.
 */
package com.melvenix.android.domain;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * A stored file as the file answers give it (filled by Gson); KdFileInfo wraps it.
 */
public class FileInfo implements Serializable {
    public String fileId;
    public String tpFileId;
    public String md5;
    public String bizkey;
    public String fileName;
    public String fileExt;
    public long length;
    public String uploadTime;
    public String updateTime;
    public boolean isReadOnly;
    public boolean isEncrypted;
    public boolean isDir;
    public String messageId;
    public String ownerId;
    public String ownerName;
    public String userId;
    public String userName;
    public String fatherId;
    public String folderId;
    public String folderName;
    public int timeLen;
    public String previewId;
    /**
     * The tp fields are private with getters only, yet Gson still reads and writes them, so they
     * survive a trip through toJson.
     */
    private String tpAppName;
    private String tpLightAppId;
    private String tpWebpageUrl;

    public String getTpAppName() {
        return tpAppName;
    }

    public String getTpLightAppId() {
        return tpLightAppId;
    }

    public String getTpWebpageUrl() {
        return tpWebpageUrl;
    }

    public String toJson() {
        // Builds a new Gson on each call. Every non-transient field, public or private, is
        // written, and null fields are left out under Gson's default settings.
        return new Gson().toJson(this);
    }
}

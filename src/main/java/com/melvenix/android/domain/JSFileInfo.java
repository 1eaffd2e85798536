/*
 * Converts files between KdFileInfo and the JSON objects light-app pages exchange. construct and
 * constructFromJson read a file in, and toKdDocInfo hands one back.
 */
package com.melvenix.android.domain;

import org.json.JSONObject;

/**
 * A file as the light-app bridge hands it to and takes it from web pages.
 */
public class JSFileInfo {
    public String fileId;
    public String fileName;
    public String fileExt;
    public long fileSize;
    public String fileTime;

    public static JSFileInfo construct(KdFileInfo kdFileInfo) {
        JSFileInfo info = new JSFileInfo();
        info.fileId = kdFileInfo.getFileId();
        info.fileName = kdFileInfo.getFileName();
        info.fileExt = kdFileInfo.getFileExt();
        info.fileSize = kdFileInfo.getFileLength();
        info.fileTime = kdFileInfo.getUploadDate();
        return info;
    }

    /** Null when the page gave no fileId. */
    public static JSFileInfo constructFromJson(JSONObject json) {
        // optString returns an empty string for a missing key, which the emptiness check below
        // turns into a null result. json itself must be non-null.
        String fileId = json.optString("fileId");
        if (fileId.isEmpty()) {
            return null;
        }
        JSFileInfo info = new JSFileInfo();
        info.fileId = fileId;
        info.fileName = json.optString("fileName");
        info.fileExt = json.optString("fileExt");
        // optLong gives 0 when fileSize is missing or not a number.
        info.fileSize = json.optLong("fileSize");
        info.fileTime = json.optString("fileTime");
        return info;
    }

    public KdFileInfo toKdDocInfo() {
        // Passes the five fields to KdFileInfo's constructor as they stand, with no check that
        // fileId is set.
        return new KdFileInfo(fileId, fileName, fileExt, fileSize, fileTime);
    }
}

/*
 * Builds file download URLs from a host, a file id and a download type, creates File handles for
 * new images in the app's image directory, and finds a photo in a list by its local path.
 */
package com.galvonex.attendance.util;

import android.text.TextUtils;

import app.hybrid.FileUrlBuilder;

import app.util.ResourceUtils;
import app.util.UrlUtils2;

import com.galvonex.attendance.data.external.PhotoUrl;
import com.galvonex.utils.MediaFileUtils;
import com.galvonex.utils.AppDirs;

import java.io.File;
import java.util.List;


public class AttendImageUtils extends UrlUtils2 {

    /**
     * Each type carries a suffix that is appended after the file id; only ORIGINAL and THUMBNAIL
     * have one, so every other type yields the same URL.
     */
    public enum SADownloadType {
        ORIGINAL("&original="),
        BIG(""),
        THUMBNAIL("&thumbnail="),
        W186(""),
        W260(""),
        W280(""),
        W282(""),
        W314(""),
        W360(""),
        NONE("");

        String mAppendStr;

        SADownloadType(String appendStr) {
            mAppendStr = appendStr;
        }

        public String getAppendStr() {
            return mAppendStr;
        }
    }

    public static String buildDownloadUrl(String fileId, SADownloadType type, String netType) {
        // The URL is host + fixed download path + fileId + suffix; e.g. THUMBNAIL puts
        // "&thumbnail=" right after the id. A null fileId returns null, and a null type throws
        // NullPointerException.
        return buildUrlWithType(FileUrlBuilder.getFileHost(netType), fileId, type);
    }

    private static String buildUrlWithType(String downloadBaseUrl, String fileId, SADownloadType type) {
        if (fileId == null) return null;
        return getDownloadBaseUrl(downloadBaseUrl) + fileId + type.getAppendStr();
    }

    /**
     * Only builds the File object; nothing is created on disk here.
     */
    public static File createTempImageFile() {
        String dirPath = AppDirs.getImageDir();
        String fileName = MediaFileUtils.buildImageName(null);
        return new File(dirPath, fileName);
    }

    public static int indexOfPhoto(List<PhotoUrl> photos, PhotoUrl anchor) {
        // Matches by local path only and returns the first matching index. It returns -1 when the
        // anchor is null, its path is empty, the list is empty, or nothing matches.
        if (anchor != null && !TextUtils.isEmpty(anchor.getLocalPath()) && !ResourceUtils.isEmpty(photos)) {
            for(int index = 0; index < photos.size(); index++) {
                PhotoUrl itemPhoto = photos.get(index);
                if (TextUtils.equals(itemPhoto.getLocalPath(), anchor.getLocalPath())) {
                    return index;
                }
            }
        }
        return -1;
    }

    public static String getDownloadBaseUrl(String fileHost) {
        return fileHost + "/docrest/doc/user/downloadfile?fileId=";
    }
}

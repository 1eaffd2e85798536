/*
 * Assembles download URLs on AppConstants.baseUrl and picks a group's avatar URL, keeping no
 * state. Two endpoints are served: a user file download keyed by fileId with a size suffix from
 * DownloadType, and a typed file download with an optional query string.
 */
package com.galvonex.utils.helper;

import androidx.annotation.NonNull;

import com.dornemex.eas.eclite.model.Group;

import app.hybrid.FileUrlBuilder;

import app.util.StringUtils2;

import config.AppConstants;

/**
 * 远程下载URL的封装
 */
public final class YzjRemoteUrlAssembler {

    public static String buildDownloadUrl(String fileId, DownloadType type, String enableCache) {
        return buildUrlWithAppend(FileUrlBuilder
                .encode(enableCache), fileId, type);
    }

    public enum DownloadType {
        ORIGINAL("&original="),
        BIG("&big="),
        THUMBNAIL("&thumbnail="),
        W186("&w186="),
        W260("&w260="),
        W280("&w280="),
        W282("&w282="),
        W314("&w314="),
        W360("&w360="),
        NONE("");

        String mAppendStr;

        DownloadType(String appendStr) {
            mAppendStr = appendStr;
        }

        public String getAppendStr() {
            return mAppendStr;
        }
    }

    private static String buildUrlWithAppend(String extraString, String fileId, @NonNull DownloadType extra) {
        if (fileId == null) {
            return null;
        }
        // Example: fileId abc with THUMBNAIL gives baseUrl plus
        // /docrest/doc/user/downloadfile?fileId=abc&thumbnail=, while NONE adds nothing. A null
        // fileId returns null.
        return buildUserFileUrlPrefix(extraString) + fileId + extra.getAppendStr();
    }

    public static String buildUserFileUrlPrefix(String extraString) {
        return AppConstants.baseUrl + "/docrest/doc/user/downloadfile?fileId=";
    }

    @Deprecated
    public static String buildDownloadUrlLegacy(String type, String param, String sign_id) {
        return buildDownloadFileUrl(FileUrlBuilder.encode(sign_id), type, param);
    }

    /**
     * @param param 查询参数；可以为空
     */
    public static String buildDownloadFileUrl(String enableCache, String type, String param) {
        String pre = AppConstants.baseUrl + "/docrest/file/downloadfile/";
        if (type == null) {
            return null;
        }
        // A null type returns null. An empty param yields pre plus type, and otherwise the param
        // follows a question mark.
        if (StringUtils2.isEmpty(param)) {
            return pre + type;
        }
        return pre + type + "?" + param;
    }

    public static String getGroupPhotoUrl(Group bean) {
        String headUrl = "http://app.example/home/mobile/images/logo2.png";
        // A null group gets the fixed default logo. Otherwise photoUrl is used when non-empty, and
        // headerUrl is returned as it is.
        return bean == null ? headUrl : !StringUtils2.isEmpty(bean.photoUrl) ? bean.photoUrl
                : bean.headerUrl;
    }
}

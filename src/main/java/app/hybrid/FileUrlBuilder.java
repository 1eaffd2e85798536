package app.hybrid;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import settings.AppSettings;

/**
 * Addresses of the file service (docrest) on the app's server, per business key, and the host and
 * app id a mixed-cloud company's light apps resolve to (MixCloudHosts).
 */
public final class FileUrlBuilder {

    private FileUrlBuilder() {
    }

    /** The file service's base address; the same server for every business key. */
    public static String getBaseUrl(String bizKey) {
        return AppSettings.getInstance().getDefaultServerUrl();
    }

    public static String getFileHost(String netType) {
        return getBaseUrl(netType);
    }

    public static String buildPath(String bizType) {
        return getBaseUrl(bizType);
    }

    /** Upload address for files of the business key, e.g. "xuntong", "avatar", "attendance". */
    public static String getUploadUrl(String bizKey) {
        return getUploadUrl(getBaseUrl(bizKey), bizKey);
    }

    /** The upload address on the server at base (no trailing slash) for files of the business key. */
    public static String getUploadUrl(String base, String bizKey) {
        return base + "/docrest/file/uploadfile?bizkey=" + encode(bizKey);
    }

    public static String buildUploadUrl(String bizType) {
        return getUploadUrl(bizType);
    }

    public static String build(String bizType) {
        return getUploadUrl(bizType);
    }

    public static String buildUrl(String bizType) {
        return getUploadUrl(bizType);
    }

    public static String getModuleUrl(String module) {
        return getUploadUrl(module);
    }

    public static String getDownloadUrl(String bizKey) {
        return getBaseUrl(bizKey) + "/docrest/doc/user/downloadfile?bizkey=" + encode(bizKey);
    }

    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /** A mixed-cloud company reaches its hosts through the cached mixed-cloud host. */
    public static String getTransformedHost(String url) {
        String mixHost = MixCloudHosts.getCachedMixCloudHost();
        if (MixCloudHosts.isMixCloudCompany() && !TextUtils.isEmpty(mixHost)) {
            return mixHost;
        }
        return url == null ? "" : url;
    }

    /** The app id given first, else the default. */
    public static String getTransformedAppId(String appId, String defaultAppId) {
        return TextUtils.isEmpty(appId) ? defaultAppId : appId;
    }

    public static String getHybridAppId(String appId) {
        return appId;
    }

    /** App ids are numbers, e.g. "10104". */
    public static boolean isAppIdValid(String appId) {
        return !TextUtils.isEmpty(appId) && TextUtils.isDigitsOnly(appId);
    }

    public static boolean isHostValid(String appId) {
        return isAppIdValid(appId);
    }
}

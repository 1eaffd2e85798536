/*
 * Builds absolute URLs by joining a path onto an endpoint: the current base URL for NORMAL, the
 * default server from settings for DEFAULT, or a host passed through MixCloudHosts.
 */
package com.melvenix.android.util;

import android.text.TextUtils;

import app.AppContext;

import app.hybrid.MixCloudHosts;

import settings.AppSettings;

public final class UrlUtils {
    /**
     * Builds on the current base URL, then swaps in baseHost when it is non-empty and differs.
     * replaceFirst treats srcBaseHost as a regex, so a dot in it matches any character.
     */
    public static String resolveUrl(String path, String baseHost) {
        String url = buildServerUrl(ServerType.NORMAL, path);
        String srcBaseHost = AppContext.getBaseUrl();
        //替换
        if (!TextUtils.isEmpty(baseHost) && !TextUtils.equals(baseHost, srcBaseHost)) {
            url = url.replaceFirst(srcBaseHost, baseHost);
        }
        return url;
    }

    public static String buildPathUrl(String host, String path) {
        host = MixCloudHosts.getTransformedHost(host);
        return joinPath(host, path);
    }

    public static String buildDefaultUrl(String path) {
        return buildServerUrl(ServerType.DEFAULT, path);
    }

    public static String getFullUrl(String path) {
        return buildNormalUrl(path);
    }

    public static String buildNormalUrl(String path) {
        return buildServerUrl(ServerType.NORMAL, path);
    }

    private static String buildServerUrl(ServerType url, String path) {
        // The default server URL is read first and replaced only for NORMAL.
        String endpoint = AppSettings.getInstance().getDefaultServerUrl();
        switch (url) {
            case NORMAL:
                endpoint = AppContext.getBaseUrl();
                break;
            default:
                break;
        }
        return joinPath(endpoint, path);
    }

    /**
     * A null path returns the endpoint alone, and "a" and "/a" both give endpoint + "/a". A
     * trailing slash on the endpoint is not trimmed, so "h/" with "/a" gives "h//a".
     */
    private static String joinPath(String endpoint, String path) {
        if (path == null) {
            return endpoint;
        }
        if (path.startsWith("/")) {
            return endpoint + path;
        }
        return endpoint + "/" + path;
    }

    public enum ServerType {
        DEFAULT, NORMAL
    }
}

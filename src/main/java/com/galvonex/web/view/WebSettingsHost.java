/*
 * Settings and hooks for a web view: JavaScript, storage, zoom, file access, caching, fonts,
 * geolocation, bridge objects, user agent, download and touch listeners, and cookie access.
 */
package com.galvonex.web.view;

import android.webkit.JavascriptInterface;

public interface WebSettingsHost {
    void setJavaScriptEnabled(boolean flag);

    void setDomStorageEnabled(boolean flag);

    void setLoadWithOverviewMode(boolean overview);

    void setSupportZoom(boolean support);

    void setBuiltInZoomControls(boolean enabled);

    void setDisplayZoomControls(boolean enabled);

    void setUseWideViewPort(boolean use);

    void setDatabaseEnabled(boolean flag);

    void setJavaScriptWindows(boolean javaScriptCanOpenWindowsAutomatically);

    void setAllowFileAccess(boolean allow);

    void setAllowFileAccessFromFileURLs(boolean allow);

    void setAllowUniversalAccessFromFileURLs(boolean allow);

    void setTouchListener(boolean launchInvite, ImageLongPressMenu listener);

    void setUserAgentString(String ua);

    void setDownloadListener(DownloadListener2 listener);

    void setAppCacheMaxSize(long i);

    void setAppCachePath(String AppCachePath);

    void setAppCacheEnabled(boolean flag);

    void setCacheMode(int value);

    void setGeolocationEnabled(boolean flag);

    void setGeolocationDatabasePath(String path);

    void setSavePassword(boolean save);

    void setDefaultFontSize(int size);

    void setMinimumFontSize(int size);

    void setMinimumLogicalFontSize(int size);

    void setDefaultFixedFontSize(int size);

    void setTextZoom(int zoom);

    void setBackgroundColor(int color);

    void removeJavascriptInterface(String name);

    @JavascriptInterface
    void addJavascriptInterface(Object object, String name);

    /**
     * Declares NoSuchMethodError, so implementations may throw it and callers can catch it.
     */
    void setMediaPlaybackRequiresUserGesture(boolean require) throws NoSuchMethodError;

    void setMixedContentMode(int mixedContentMode);

    String getUserAgentString();

    /**
     * ImageLongPressMenu calls this with the pressed image's URL and sends any non-empty result as
     * a Cookie header when loading that image.
     */
    String getCookie2(String url);

    void clearCookies();
}

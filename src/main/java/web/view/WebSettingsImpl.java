/*
 * Implements WebSettingsHost over a single WebView. Most setters forward straight to the view's
 * WebSettings, fetched once in the constructor. Listeners, the background colour and JavaScript
 * bridges go to the WebView itself. Cookie reads use the app-wide CookieManager rather than this
 * view.
 */
package web.view;

import android.annotation.SuppressLint;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;

import com.galvonex.web.view.DownloadListener2;
import com.galvonex.web.view.ImageLongPressMenu;
import com.galvonex.web.view.WebSettingsHost;

public class WebSettingsImpl implements WebSettingsHost {
    private final WebView webView;
    /**
     * Cached in the constructor; this settings object belongs to this WebView, so changes made
     * through it affect only this view.
     */
    private final WebSettings webSettings;

    public WebSettingsImpl(WebView webView) {
        this.webView = webView;
        this.webSettings = webView.getSettings();
    }

    @Override
    public void setTouchListener(boolean enabled, ImageLongPressMenu longPressMenu) {
        // Passing false removes the listener, so long presses fall back to the view's default
        // handling and the view no longer refers to the menu.
        if (enabled) {
            webView.setOnLongClickListener(longPressMenu);
        } else {
            webView.setOnLongClickListener(null);
        }
    }

    @Override
    public String getCookie2(String xgdooriginurl) {
        // Returns the cookies CookieManager holds for that URL, or null if there are none; cookie
        // storage is shared by all WebViews in the app.
        return CookieManager.getInstance().getCookie(xgdooriginurl);
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    @Override
    public void clearCookies() {
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
    }

    /**
     * Mixed content mode exists only from API 21, so callers must check the platform version
     * before calling this.
     */
    @RequiresApi(api = 21)
    @Override
    public void setMixedContentMode(int settingMixedContentMode) {
        webSettings.setMixedContentMode(settingMixedContentMode);
    }

    @Override
    public void setJavaScriptWindows(boolean openWindow) {
        WebView.setWebContentsDebuggingEnabled(openWindow);
    }

    @Override
    public void setDownloadListener(final DownloadListener2 listener) {
        // Adapts the framework listener and adds, as the extra argument, the view's original URL
        // read at the moment the download starts.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                listener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength, webView.getOriginalUrl());
            }
        });
    }

    @Override
    public String getUserAgentString() {
        return webSettings.getUserAgentString();
    }

    @Override
    public void removeJavascriptInterface(String name) {
        // The name must match the one given to addJavascriptInterface; page script sees the
        // removal only after the page is next loaded.
        webView.removeJavascriptInterface(name);
    }

    @Override
    public void setAllowFileAccess(boolean allowFileAccess) {
        webSettings.setAllowFileAccess(allowFileAccess);
    }

    @Override
    public void setAllowFileAccessFromFileURLs(boolean allowFileAccess) {
        webSettings.setAllowFileAccessFromFileURLs(allowFileAccess);
    }

    @Override
    public void setAllowUniversalAccessFromFileURLs(boolean allowFileAccess) {
        webSettings.setAllowUniversalAccessFromFileURLs(allowFileAccess);
    }

    @Override
    public void setAppCacheEnabled(boolean enabled) {

    }

    @Override
    public void setAppCacheMaxSize(long appCacheMaxSize) {

    }

    @Override
    public void setAppCachePath(String appCachePath) {

    }

    @Override
    public void setBackgroundColor(int color) {
        webView.setBackgroundColor(color);
    }

    @Override
    public void setBuiltInZoomControls(boolean enable) {
        webSettings.setBuiltInZoomControls(enable);
    }

    @Override
    public void setCacheMode(int settingCacheMode) {
        // Takes a WebSettings LOAD_* constant such as LOAD_DEFAULT or LOAD_NO_CACHE.
        webSettings.setCacheMode(settingCacheMode);
    }

    @Override
    public void setDatabaseEnabled(boolean enabled) {
        webSettings.setDatabaseEnabled(enabled);
    }

    @Override
    public void setDefaultFixedFontSize(int defaultFixedFontSize) {
        webSettings.setDefaultFixedFontSize(defaultFixedFontSize);
    }

    @Override
    public void setDefaultFontSize(int defaultFontSize) {
        webSettings.setDefaultFontSize(defaultFontSize);
    }

    @Override
    public void setDisplayZoomControls(boolean visible) {
        webSettings.setDisplayZoomControls(visible);
    }

    @Override
    public void setDomStorageEnabled(boolean enabled) {
        // Pages that use localStorage or sessionStorage need this, since WebView turns DOM storage
        // off by default.
        webSettings.setDomStorageEnabled(enabled);
    }

    @Override
    public void setGeolocationDatabasePath(String geoDatabasePath) {
        webSettings.setGeolocationDatabasePath(geoDatabasePath);
    }

    @Override
    public void setGeolocationEnabled(boolean enabled) {
        webSettings.setGeolocationEnabled(enabled);
    }

    @Override
    public void setJavaScriptEnabled(boolean enable) {
        // JavaScript is off by default in WebView, so pages that rely on scripts need this set to
        // true.
        webSettings.setJavaScriptEnabled(enable);
    }

    @Override
    public void setLoadWithOverviewMode(boolean loaded) {
        webSettings.setLoadWithOverviewMode(loaded);
    }

    @Override
    public void setMediaPlaybackRequiresUserGesture(boolean mediaPlaybackRequiresUserGesture) {
        webSettings.setMediaPlaybackRequiresUserGesture(mediaPlaybackRequiresUserGesture);
    }

    @Override
    public void setMinimumFontSize(int minimumFontSize) {
        webSettings.setMinimumFontSize(minimumFontSize);
    }

    @Override
    public void setMinimumLogicalFontSize(int minimumLogicalFontSize) {
        webSettings.setMinimumLogicalFontSize(minimumLogicalFontSize);
    }

    @Override
    public void setSavePassword(boolean z) {
        webSettings.setSavePassword(z);
    }

    @Override
    public void setSupportZoom(boolean enable) {
        webSettings.setSupportZoom(enable);
    }

    @Override
    public void setTextZoom(int textZoom) {
        // A percentage scale for text: 100 is normal size, so 150 draws text at one and a half
        // times that size.
        webSettings.setTextZoom(textZoom);
    }

    @Override
    public void setUseWideViewPort(boolean use) {
        // Together with load-with-overview mode, this makes the view honour a page's viewport meta
        // tag and fit wide pages.
        webSettings.setUseWideViewPort(use);
    }

    @Override
    public void setUserAgentString(String settingUserAgent) {
        // A null or empty value restores the system default user agent.
        webSettings.setUserAgentString(settingUserAgent);
    }
}

/*
 * Extends the base client with load-error reporting and a longer resource lookup chain.
 * onReceiveError logs, runs the base logging, then notifies the LoadErrorListener only for
 * main-frame network failures of the current page. shouldInterceptRequest tries the base local
 * cache, then the HybridInterceptor fed by addInterceptor, then quick app resources, logging
 * before and after.
 */
package app.web;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebViewClient;

import com.galvonex.web.helper.QuickAppInterceptorHelper;
import com.galvonex.web.view.WebViewActivityBinder;

import id.MiniAppDataItem;

import kd.LoadErrorListener;

import log.Logger;

import app.event.AppLogger;
import app.event.HybridInterceptor;
import app.event.ResourceHandler;

/**
 * 基于BaseWebViewClient的增强型 android.webkit.WebViewClient
 */
public class ExtWebViewClient<T extends View> extends BaseWebViewClient<T>
        implements WebViewListener {

    private static final String TAG2 = "a";
    private LoadErrorListener errorListener;
    /**
     * Holds the mini app data given to addInterceptor and is consulted only when the base cache
     * returns null.
     */
    private final HybridInterceptor interceptorChain = new HybridInterceptor();

    public ExtWebViewClient(boolean useX5Kernel, WebViewActivityBinder host) {
        super(useX5Kernel, host);
    }

    /**
     * Only host lookup failure and timeout count as network errors; other codes, such as
     * ERROR_CONNECT, return false.
     */
    private boolean isNetworkError(int errorCode) {
        switch (errorCode) {
            case WebViewClient.ERROR_HOST_LOOKUP: // server or proxy hostname lookup failed
            case WebViewClient.ERROR_TIMEOUT: // connection timed out
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onReceiveError(String webViewCurrentUrl, int errorCode, String loadErrorUrl,
            boolean isForMainFrame, boolean isFromRequest) {
        Logger.error(TAG2, "onReceiveError: " + errorCode + "|" + loadErrorUrl);
        AppLogger.log("onReceiveError," + "url=" + webViewCurrentUrl + " ,errorCode=" + errorCode);
        // Base logging runs before the listener check, so every error is logged even when it is
        // not reported.
        super
                .onReceiveError(webViewCurrentUrl, errorCode, loadErrorUrl, isForMainFrame,
                        isFromRequest);
        final boolean isNetError = isNetworkError(errorCode);
        // The listener fires only for a main-frame network error on the page's own URL. A timeout
        // on an image URL differs from the current URL and is ignored, and a null current URL
        // never matches.
        if ((errorListener != null) && (webViewCurrentUrl != null) && TextUtils
                .equals(webViewCurrentUrl, loadErrorUrl) && isNetError && isForMainFrame) {
            errorListener.onError(errorCode, loadErrorUrl);
        }
    }

    @Override
    public <WRR> WRR shouldInterceptRequest(boolean fromWebView, String url,
            ResourceHandler<WRR> handler) {
        AppLogger.logRequest("shouldInterceptRequest," + "fromWebResourceRequest=" + fromWebView + ","
                + "url=" + url + " begin");
        // The first non-null source wins: base cache, then interceptor chain, then quick app
        // resources. If all three miss, null is returned.
        WRR r = super.shouldInterceptRequest(fromWebView, url, handler);
        if (r == null) {
            r = interceptorChain.loadResource(url, handler);
        }
        if (r == null) {
            r = QuickAppInterceptorHelper.interceptResource(url, handler, appId);
        }
        AppLogger.logRequest("shouldInterceptRequest," + "fromWebResourceRequest=" + fromWebView + ","
                + "url=" + url + " ," + "and webResourceResponse is " + (r == null ? "empty"
                : "exits"));
        return r;
    }

    @Override
    public void setErrorListener(LoadErrorListener errorListener) {
        //设置外部错误监听器
        this.errorListener = errorListener;
    }

    @Override
    public void addInterceptor(MiniAppDataItem dataItem) {  //设置动态拦截器
        interceptorChain.setDataItem(dataItem);
    }

}

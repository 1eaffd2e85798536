/*
 * Loads a web app into a WebViewHost in one of two ways chosen by create: HybridWebLoader for
 * hybrid apps and TicketWebLoader for the rest. Callers pass an app id and URL params through
 * setParams or load. setParams marks the loader as loaded, and until then each subclass's onRetry
 * does nothing. Results reach the screen through three listeners: WebViewCallback for the title
 * bar color and final URL, ThemeColorListener for the progress color, and LoadingStateListener for
 * the loading state.
 */
package com.galvonex.web.ui;

import android.app.Activity;

import com.galvonex.web.view.WebViewHost;

public abstract class AppWebLoader implements WebRetryCallback {

    protected String appId;
    protected String urlParams;
    protected WebViewHost webView;
    protected WebViewCallback viewCallback;
    protected ThemeColorListener colorListener;
    protected LoadingStateListener loadingListener;
    private boolean loaded;
    private Activity activity;

    /**
     * Returns a new loader on each call; true picks HybridWebLoader and false picks
     * TicketWebLoader.
     */
    public static AppWebLoader create(boolean isHybrid,
                                      Activity activity,
                                      WebViewHost webView,
                                      WebViewCallback viewCallback,
                                      ThemeColorListener colorListener,
                                      LoadingStateListener loadingListener) {
        if (isHybrid) {
            return new HybridWebLoader(activity, webView, viewCallback, colorListener, loadingListener);
        } else {
            return new TicketWebLoader(activity, webView, viewCallback, colorListener, loadingListener);
        }

    }

    public interface ThemeColorListener {
        void onProgressColor(String color);
    }

    public interface WebViewCallback {

        void onLoadStart();

        // title bar color
        void onTitleBarColor(String color);

        void onUrlReady(String url);
    }

    public static interface LoadingStateListener {
        void onLoadingChanged(boolean isLoading);
    }


    public AppWebLoader(Activity activity,
                        WebViewHost webView,
                        WebViewCallback viewCallback,
                        ThemeColorListener colorListener,
                        LoadingStateListener loadingListener) {
        this.activity = activity;
        this.webView = webView;
        this.viewCallback = viewCallback;
        this.colorListener = colorListener;
        this.loadingListener = loadingListener;
    }

    /**
     * Once this runs, isLoaded stays true, and that is what lets onRetry in both subclasses start
     * a request.
     */
    public void setParams(String appId, String params) {
        this.appId = appId;
        this.urlParams = params;
        loaded = true;
    }

    /**
     * Params must be stored before onRetry, because onRetry reads appId and urlParams and is
     * skipped while isLoaded is false.
     */
    public void load(String appId, String params) {
        setParams(appId, params);
        onRetry();
    }

    @Override
    public void updateWebApp() {

    }

    public Activity getActivity() {
        return activity;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * -1 means no version is known; HybridWebLoader reports the loaded app's version instead.
     */
    @Override
    public int getAppVersion() {
        return -1;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Does nothing here; TicketWebLoader overrides it to cancel its pending ticket request.
     */
    public void cancelPending() {
    }

    /**
     * if the state need to be update,need to set this method
     */
    protected void resetState() {
    }
}

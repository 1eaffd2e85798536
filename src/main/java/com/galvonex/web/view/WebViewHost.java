/*
 * Contract for whatever hosts a web view page: it exposes the typed web view, its settings and
 * activity binder, page loading, back handling, script injection, cache mode and teardown. It also
 * acts as provider for the bridge, data events, scroll listener and URL holder. WV lets getWebView
 * return the concrete FullWebView type.
 */
package com.galvonex.web.view;

import dialog.MessageActionDialog;

import app.event.JsBridge;

import loading.LoadResultCallback;

import host.DataEventHost;
import host.WebViewOwner;

import ui.web.ActivityResultListener;

public interface WebViewHost<WV extends FullWebView>
        extends ActivityResultListener, DataEventHost.Provider,
        WebViewHandler.HitTestListener, WebViewHandler.HitTestProvider,
        JsBridge.BridgeProvider, WebViewOwner.WebViewProvider,
        MessageActionDialog.Callback, ScrollListener.ScrollListenerProvider,
        PageUrlHolder.PageUrlHolderProvider, WebViewActivityBinder.BinderProvider {

    String getCurrentUrl();

    WebSettingsHost getSettings();

    WV getWebView();

    void loadPage(String url);

    boolean isLoading();

    void setCallbackHandler(WebInstanceParams params);

    boolean dispatchBack(boolean fromKey);

    void onDestroy();

    LoadResultCallback.LoadOptions getPermissionRequester();

    void resume();

    void setCacheMode(int value);

    void injectScript(String script);

    void clearView();

}

/*
 * Supplies the X5WebView flavour of WebControl. The base class asks it for a settings wrapper, a
 * page client and a chrome client, then hands each client back through the bind methods so it is
 * set on the view. Every factory returns the shared platform implementation built from the binder
 * (and the native bridge for chrome clients).
 */
package com.galvonex.web.x5;

import android.content.Context;

import com.galvonex.web.view.WebControl;
import com.galvonex.web.view.WebSettingsHost;
import com.galvonex.web.view.WebViewActivityBinder;
import com.galvonex.web.view.WebViewState;

import app.webview.WebChromeController;
import web.view.FullscreenChromeClient;
import web.view.WebChromeClientImpl;
import web.view.WebSettingsImpl;
import web.view.WebViewClientImpl;

/**
 * WebControl of an X5WebView. The X5 core's views come from the platform WebView (see the stand-in
 * in stubs/com/tencent/smtt), so the platform clients and settings serve it.
 */
public class X5WebControl extends WebControl<X5WebView, WebViewClientImpl, WebChromeClientImpl> {

    public X5WebControl(Context context, X5WebView webView, WebViewState state) {
        super(context, webView, state);
    }

    @Override
    protected WebSettingsHost createWebSettings(X5WebView view) {
        return new WebSettingsImpl(view);
    }

    @Override
    protected WebViewClientImpl createWebClient(WebViewActivityBinder binder) {
        return new WebViewClientImpl(binder);
    }

    @Override
    protected void bindWebClient(X5WebView webView, WebViewClientImpl webClient) {
        webView.setWebViewClient(webClient);
    }

    @Override
    protected void bindChromeClient(X5WebView webView, WebChromeClientImpl chromeClient) {
        webView.setWebChromeClient(chromeClient);
    }

    @Override
    protected WebChromeClientImpl createChromeClient(WebViewActivityBinder binder, WebChromeController nativeBridge) {
        return new WebChromeClientImpl(binder, nativeBridge);
    }

    @Override
    protected WebChromeClientImpl createX5ChromeClient(WebViewActivityBinder binder, WebChromeController nativeBridge) {
        // The declared return type is WebChromeClientImpl, so FullscreenChromeClient must be a
        // subtype of it; the two chrome factories differ only in which class they build.
        return new FullscreenChromeClient(binder, nativeBridge);
    }
}

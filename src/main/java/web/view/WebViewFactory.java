/*
 * Supplies the WebControl base with system-WebView pieces. It creates the settings wrapper and the
 * two clients for a host, and attaches the clients to the SysWebView. The standard Chrome client
 * is WebChromeClientImpl, while createX5ChromeClient returns the full-screen variant, which lets
 * the controller handle custom views first.
 */
package web.view;

import android.content.Context;

import app.webview.WebChromeController;

import com.galvonex.web.sys.SysWebView;
import com.galvonex.web.view.WebControl;
import com.galvonex.web.view.WebSettingsHost;
import com.galvonex.web.view.WebViewActivityBinder;
import com.galvonex.web.view.WebViewState;

public class WebViewFactory extends WebControl<SysWebView, WebViewClientImpl, WebChromeClientImpl> {

    public WebViewFactory(Context context, SysWebView webview, WebViewState extras) {
        super(context, webview, extras);
    }

    @Override
    protected void bindChromeClient(SysWebView webview, WebChromeClientImpl chromeClient) {
        webview.setWebChromeClient(chromeClient);
    }

    @Override
    protected void bindWebClient(SysWebView webview, WebViewClientImpl webClient) {
        webview.setWebViewClient(webClient);
    }

    @Override
    protected WebChromeClientImpl createChromeClient(WebViewActivityBinder webViewHost, WebChromeController handler) {
        return new WebChromeClientImpl(webViewHost, handler);
    }

    @Override
    protected WebSettingsHost createWebSettings(SysWebView webview) {
        // WebSettingsImpl takes the SysWebView as a plain WebView, so SysWebView must be a WebView
        // subclass.
        return new WebSettingsImpl(webview);
    }

    @Override
    protected WebChromeClientImpl createX5ChromeClient(WebViewActivityBinder webViewHost, WebChromeController handler) {
        return new FullscreenChromeClient(webViewHost, handler);
    }

    @Override
    protected WebViewClientImpl createWebClient(WebViewActivityBinder webViewHost) {
        return new WebViewClientImpl(webViewHost);
    }
}

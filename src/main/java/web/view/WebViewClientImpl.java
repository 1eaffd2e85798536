/*
 * Passes WebView navigation callbacks to an ExtWebViewClient built from the host: page start and
 * finish, history, errors, render crashes, SSL errors, request interception and URL overriding.
 * For interception and overriding, that client answers first, and WebViewClient's defaults apply
 * only when it declines. responseFactory lets the shared client build WebResourceResponse objects
 * without depending on the android.webkit type.
 */
package web.view;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.event.ResourceHandler;
import app.web.BaseWebViewClient;
import app.web.ExtWebViewClient;
import app.web.WebViewListener;

import com.galvonex.web.view.WebViewActivityBinder;

import java.io.InputStream;
import java.util.Map;

public class WebViewClientImpl extends WebViewClient implements WebViewListener.Listener {

    private final ExtWebViewClient<WebView> handler;

    public WebViewClientImpl(WebViewActivityBinder webViewHost) {
        handler = new ExtWebViewClient<>(false, webViewHost);
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
        handler.onUpdateVisitedHistory(view, url, isReload);
    }


    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        handler.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        handler.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Unlike the other callbacks, this one notifies the handler before the default
        // implementation runs.
        handler.onPageStarted(view, url);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // This older callback fires only for main-frame failures, so the main-frame flag is true;
        // the newer overload passes true as the last argument instead.
        handler.onReceiveError(view.getUrl(), errorCode, failingUrl, true, false);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        // HTTP errors, meaning status 400 and up, are passed on with just the request URL and the
        // status code.
        handler.onReceivedHttpError(request.getUrl(), errorResponse.getStatusCode());
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        handler.onRenderProcessGone(view.getUrl());
        // Returns the default result, which is false, so the app process is ended once the
        // renderer is gone; the handler is only informed.
        return super.onRenderProcessGone(view, detail);
    }

    private final ResourceHandler<WebResourceResponse> responseFactory = new ResourceHandler<WebResourceResponse>() {
        @Override
        public WebResourceResponse decode(String mimeType, String encoding, InputStream data) {
            return new WebResourceResponse(mimeType, encoding, data);
        }

        @Override
        public void applyHeaders(WebResourceResponse resource, Map<String, String> headers) {
            resource.setResponseHeaders(headers);
        }
    };

    @Override
    public android.webkit.WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // The false here sets this String-URL overload apart from the request overload, which
        // passes true; a null answer means no interception, so WebView loads the URL normally.
        android.webkit.WebResourceResponse res = handler.shouldInterceptRequest(false, url, responseFactory);
        if (res != null) {
            return res;
        }
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The view's current URL is passed along with the target; true stops WebView from loading
        // the target itself.
        if (handler.shouldOverrideUrlLoading(view, url, view.getUrl())) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }


    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // WebResourceError's getters need API 23, so earlier devices skip reporting here and rely
        // on the older overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            handler.onReceiveError(view.getUrl(), error.getErrorCode(), request.getUrl().toString(), request.isForMainFrame(), true);
        }
    }

    @Override
    public android.webkit.WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        android.webkit.WebResourceResponse res = handler.shouldInterceptRequest(true, request.getUrl().toString(), responseFactory);
        if (res != null) {
            return res;
        }
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public WebViewListener getController() {
        return handler;
    }

    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
        // The this prefix is needed because the parameter named handler shadows the field. The
        // framework handler is wrapped so the shared client's choice reaches it, and WebView holds
        // the load until proceed or cancel is called.
        this.handler.onReceivedSslError(view.getContext(), view.getUrl(), error.getUrl(), error.getPrimaryError(), new BaseWebViewClient.SslErrorHandler2() {
            @Override
            public void cancel() {
                handler.cancel();
            }

            @Override
            public void proceed() {
                handler.proceed();
            }
        });
    }
}

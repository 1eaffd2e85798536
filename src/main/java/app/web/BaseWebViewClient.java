/*
 * Kernel-neutral WebView client logic with the view typed as T. It logs page, resource and error
 * events, forwards page events to an optional PageLoadListener, and applies page-transition
 * effects. It also asks the user about SSL errors, serves requests from LocalResourceCache and
 * decides which navigations to consume. Setup arrives through the WebViewCallback methods: attach
 * must supply the JsBridge before any resource load or navigation, because urlParser is parsed
 * without a null check. appId is shared with subclasses; it selects page effects and keys the
 * resource cache and the quick app check.
 */
package app.web;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.portal.PortalLinkHelper;
import com.galvonex.ui.dialog.CommonDialog;
import com.galvonex.utils.PhoneUtils;
import com.galvonex.web.helper.QuickAppInterceptorHelper;
import com.galvonex.web.view.WebViewActivityBinder;

import ad.PageLoadListener;

import fd.AnimationUtil;

import json.AppTlsContext;

import log.Logger;

import app.event.AppLogger;
import app.event.ConfigManager;
import app.event.JsBridge;
import app.event.LocalResourceCache;
import app.event.ResourceHandler;

import ui.web.WebPage;

import java.io.IOException;
import java.net.URI;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

/**
 * 基础型的 android.webkit.WebViewClient
 */
public abstract class BaseWebViewClient<T extends View> implements
        WebViewCallback {

    /**
     * Uses the runtime subclass's simple name, so logs from ExtWebViewClient carry that name.
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * Used only to tag log output with the kernel kind; no branch of behaviour depends on it.
     */
    private final boolean useX5;
    /**
     * When the host is detached, SSL errors are cancelled at once and shouldOverrideUrlLoading
     * returns false.
     */
    private final WebViewActivityBinder host;
    /**
     * Optional; each use is null-checked.
     */
    private PageLoadListener pageListener;
    private JsBridge urlParser;
    /**
     * Null until setAppId runs. A null appId matches neither special id in onPageFinished, so the
     * default effect path runs.
     */
    protected String appId;

    /**
     * Package-private, so only classes in app.web can subclass this client.
     */
    BaseWebViewClient(boolean useX5Kernel, WebViewActivityBinder host) {
        super();
        this.useX5 = useX5Kernel;
        this.host = host;
    }

    public void onUpdateVisitedHistory(T webView, String url, boolean isReload) {
        // The web-log switch picks AppLogger over the local Logger, so each visited-history event
        // goes to exactly one sink.
        if (ConfigManager.getInstance().isWebLogEnabled()) {
            AppLogger.log( "doUpdateVisitedHistory url:" + url);
        }else{
            logInfo("doUpdateVisitedHistory url:" + url);
        }
        if (pageListener != null) {
            pageListener.onHistoryUpdated(url);
        }
    }

    public void onLoadResource(T webView, String url) {
        if (ConfigManager.getInstance().isWebLogEnabled()) {
            AppLogger.log("onLoadResource: " + url);
        }else{
            logInfo("onLoadResource: " + url);
        }
        // Every subresource URL goes to the bridge parser. Its boolean result is ignored here,
        // unlike in shouldOverrideUrlLoading.
        urlParser.parse(url);
    }

    public void onPageFinished(T webView, String url) {
        AppLogger.logPage("onPageFinished " + url, true);
        if (pageListener != null) {
            pageListener.onPageFinished(url);
        }
        // Cast without a check, so the view passed here must be a WebPage or a ClassCastException
        // is thrown.
        final WebPage webPage = (WebPage)webView;
        AnimationUtil.onPageFinished(webPage);
        // With effects enabled, app id 10721 gets no effect. App id 101091520 gets the effect only
        // when its special switch is on. Every other id, null included, gets applyPageEffect.
        if(ConfigManager.getInstance().isPageEffectEnabled()){
            if(TextUtils.equals("10721", appId)){
                return;
            }
            if (TextUtils.equals(appId, "101091520")){
                if (ConfigManager.getInstance().isSpecialAppPageEffectEnabled()){
                    AnimationUtil.applyPageEffect(webPage);
                }
                return;
            }
            AnimationUtil.applyPageEffect(webPage);
        }

    }

    public void onPageStarted(T webView, String url) {
        AppLogger.logPage("onPageStarted " + url, true);
        if (pageListener != null) {
            pageListener.onPageStarted(url);
        }
        if(url.startsWith("miniapp")){
            final WebPage webPage = (WebPage) webView;
            AnimationUtil.onMiniAppPageStarted(webPage);
        }
    }

    /**
     * Logs the error first. A detached host cancels immediately; otherwise a dialog, worded by
     * errorCode, lets the user proceed or cancel through the handler.
     */
    public void onReceivedSslError(Context context, String url, String host, int errorCode,
            SslErrorHandler2 handler) {
        // %S upper-cases the host in the log line, and the line is tagged X5 or Sys by the kernel
        // flag.
        AppLogger.log("onReceivedSslError,data= " +
                String.format("%s WebView-onReceivedSslError %s %s %S",
                        useX5 ? "X5" : "Sys", PhoneUtils.format(Me.get().defaultPhone), url, host
                )
        );
        try {
            // Only probes whether a custom SSL context can be built, and logs if so. The dialog is
            // shown either way, and any exception from building the context is printed and
            // ignored.
            if(AppTlsContext.getSslContext() != null) {
                logInfo("onReceivedSslError: custom ssl context available, asking user");
            }
        } catch (CertificateException | IOException | KeyStoreException | NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
        }
        if (this.host.isDetached()) {
            handler.cancel();
        } else {
            // Default text for codes the switch does not match. An unknown code keeps
            // error_ssl_cert_invalid, while SSL_EXPIRED switches to error_ssl_expired.
            int message = R.string.error_ssl_cert_invalid;
            switch (errorCode) {
                case SslError.SSL_NOTYETVALID:
                    message = R.string.error_ssl_not_yet_valid;
                    break;
                case SslError.SSL_EXPIRED:
                    message = R.string.error_ssl_expired;
                    break;
                case SslError.SSL_IDMISMATCH:
                    message = R.string.error_ssl_idmismatch;
                    break;
                case SslError.SSL_UNTRUSTED:
                    message = R.string.error_ssl_untrusted;
                    break;
                case SslError.SSL_DATE_INVALID:
                    message = R.string.error_ssl_date_invalid;
                    break;
                case SslError.SSL_INVALID:
                    message = R.string.error_ssl_invalid;
                    break;
            }
            // setCancelable(false) is passed so the choice comes from the two buttons, one calling
            // proceed and the other cancel.
            new CommonDialog.Builder(context)
                    .setTitle(R.string.error_ssl)
                    .setCancelable(false)
                    .setMessage(message)
                    .setPositiveButton(R.string.error_ssl_continue,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    handler.proceed();
                                }
                            })
                    .setNegativeButton(R.string.error_ssl_cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    handler.cancel();
                                }
                            })
                    .show();
        }
    }

    /**
     * Looks the url up in LocalResourceCache under appId; the use flag is only logged. A null
     * result lets ExtWebViewClient try its further sources.
     */
    public <WRR> WRR shouldInterceptRequest(boolean use, String url,
            ResourceHandler<WRR> handler) {
        logInfo("shouldInterceptRequest: " + use);
        return LocalResourceCache.getInstance().loadResource(url, appId,
                handler);
    }

    public boolean shouldOverrideUrlLoading(T webView, String toUrl, String fromUrl) {
        AppLogger.log("shouldOverrideUrlLoading url = " + toUrl +"\n"+" webViewUrl = " + fromUrl);
        if (toUrl == null || host.isDetached()) {
            return false;
        } else if (toUrl.startsWith("miniapp://")) {
            return false;   // 页面打开协议，不拦截
        } else if (PortalLinkHelper.INSTANCE.handleUrl(host.getActivity(), toUrl)) {
            return true;
        } else if (LocalResourceCache.getInstance().interceptUrl(toUrl)) {
            return true;
        } else if (webView instanceof WebPage && urlParser.parse(toUrl)) {
            return true;
        } else {
            final boolean isQuickAppInterceptor = QuickAppInterceptorHelper
                    .shouldOverrideUrl(toUrl, appId);
            if (isQuickAppInterceptor) {
                return true;
            }
        }
        // Any other URL not starting with http, content: or file: is consumed, and https is
        // covered by the http prefix. For example, tel:123 starts an ACTION_VIEW activity only if
        // ConfigManager allows tel. If tel is not allowed, nothing opens and true is still
        // returned.
        if (!toUrl.startsWith("http") && !toUrl.startsWith("content:") && !toUrl
                .startsWith("file:")) {
            try {
                // URI.create throws on malformed input, and startActivity can throw if nothing
                // handles the intent. Both are caught, logged, and still end with true.
                URI uri = URI.create(toUrl);
                String scheme = uri.getScheme();
                if (ConfigManager.getInstance().isSchemeAllowed(scheme)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(toUrl));
                    this.host.getActivity()
                            .startActivity(intent);
                }
            } catch (Exception e) {
                Logger.info(TAG, e
                        .getMessage());
            }
            return true;
        }
        return false;
    }

    private void logInfo(String message) {
        // Prefixes the kernel flag; an X5 client logs, for example, "true|onLoadResource: ...".
        Logger.info(TAG, useX5 + "|" + message);
    }

    // ------- start implements interface WebViewCallback -------

    @Override
    public void setPageListener(PageLoadListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public void attach(JsBridge parser) {
        urlParser = parser;
    }

    // ------- end implements interface WebViewCallback -------
    public interface SslErrorHandler2 {
        /**
         * Lets onReceivedSslError resume or abort the load without depending on a kernel-specific
         * handler type.
         */
        void cancel();
        void proceed();
    }
    public void onReceiveError(String webViewCurrentUrl, int errorCode, String loadErrorUrl,
            boolean isForMainFrame, boolean isFromRequest) {
             // The base only logs here; ExtWebViewClient adds network-error reporting on top.
             AppLogger.log("onReceiveError,"
                        + "webViewUrl = " +webViewCurrentUrl
                        +" ,errorCode = "+errorCode
                        +" ,failingUrl = "+loadErrorUrl
                        +" ,isForMainFrame = "+isForMainFrame
                        +" ,isFormRequest = "+isFromRequest
                );
    }

    public void onReceivedHttpError(Uri url, int statusCode) {
        // url must be non-null, since toString is called on it.
        AppLogger.log("onReceivedHttpError,url = "+url.toString()+" ,statusCode = "+statusCode);
    }

    public void onRenderProcessGone(String webViewCurrentUrl) {
        AppLogger.log("onRenderProcessGone," + "currentUrl=" + webViewCurrentUrl);
    }
}

/*
 * Loads a light app by requesting an access ticket from the network and then loading the URL the
 * server returns. onRetry restarts the TicketRequester, which sends a LightAppAccessReq and
 * retries failed requests up to a fixed limit. On success the colors are applied and the web view
 * loads the returned URL, unless PortalLinkHelper takes it over. On failure the code falls back to
 * an http URL param when there is one; otherwise it retries and finally reports loading as
 * stopped. requestId tracks the latest request so cancelPending can cancel it.
 */
package com.galvonex.web.ui;

import android.app.Activity;
import android.text.TextUtils;

import com.galvonex.networksdk.exception.CanceledException;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.portal.PortalLinkHelper;
import com.galvonex.request.LightAppAccessReq;
import com.galvonex.web.view.WebViewHost;

import app.util.LoadingDialogs;
import app.event.AppLogger;

public class TicketWebLoader extends AppWebLoader {
    /**
     * Holds the id from the latest sendRequest; it is not cleared when the request ends.
     */
    private String requestId;
    private TicketRequester ticketRequester = new TicketRequester();

    public TicketWebLoader(Activity activity,
                           WebViewHost webView,
                           WebViewCallback viewCallback,
                           ThemeColorListener colorListener,
                           LoadingStateListener loadingListener) {
        super(activity, webView, viewCallback, colorListener, loadingListener);
    }

    @Override
    public void onRetry() {
        if (isLoaded()) {
            ticketRequester.restart();
        }
    }

    /**
     * Does nothing when no request has been sent yet, because requestId is still empty.
     */
    @Override
    public void cancelPending() {
        super.cancelPending();
        if (!TextUtils.isEmpty(requestId)) {
            AppLogger.log("Ask ticket Release request = " + requestId);
            NetManager.getInstance().cancelRequest(requestId);
        }
    }

    private class TicketRequester {
        /**
         * Counts requests since the last restart, and it alone decides when retries stop.
         */
        private int retryCount = 0;

        void requestTicket() {
            retryCount++;
            AppLogger.log("Ready ask ticket,and appId = " + appId + ",requestTime = " + retryCount);
            LightAppAccessReq req = new LightAppAccessReq(
                    new Response.ResponseListener<LightAppAccessReq.LightAppAccessParam>() {
                        @Override
                        protected void onFail(NetworkException e) {
                            AppLogger.log("Ask ticket is fail,and exception message = " + e.getMessage()
                                    + "|appId=" + appId);
                            // A cancelled request is only logged, with no fallback URL, retry or
                            // loading-state change.
                            if (e instanceof CanceledException) {
                                AppLogger.log("Ask ticket is fail,and exception is cancel");
                                return;
                            }
                            // A URL param that is itself an http or https address is loaded
                            // directly, and the retry count is not consulted.
                            if (!TextUtils.isEmpty(urlParams) && urlParams.startsWith("http")) {
                                AppLogger.log("Ask ticket is fail,but url = " + urlParams);
                                webView.getWebView().loadUrl(urlParams);
                                viewCallback.onUrlReady(urlParams);
                                return;
                            }
                            // Trace after restart: the first request sets retryCount to 1 and the
                            // second sets it to 2, both below 3, so their failures retry. The
                            // third sets it to 3, and its failure stops here. That makes three
                            // requests in all, after which the listener (a RetryViewHelper in
                            // WebHelper) can show its retry view.
                            if (isRetryExhausted()) {
                                AppLogger.log("Ask ticket is fail,overtime");
                                loadingListener.onLoadingChanged(false);
                            } else {
                                AppLogger.log("Ask ticket is fail,retry");
                                requestTicket();
                            }
                        }

                        @Override
                        protected void onSuccess(LightAppAccessReq.LightAppAccessParam result) {
                            if (LoadingDialogs.getInstance().isShowing()) {
                                LoadingDialogs.getInstance().dismiss();
                            }
                            String url = result.getUrl();
                            AppLogger.log("Ask ticket is success,and url = " + url);
                            // An empty ticket URL falls back to the raw URL params.
                            if (TextUtils.isEmpty(url)) {
                                url = urlParams;
                            } else if (url.contains("kdrive/yun/recent/index/")) {
                                // drop the trailing slash of the kdrive recent page path
                                url = url.replace("kdrive/yun/recent/index/", "kdrive/yun/recent/index");
                            }
                            // When the portal helper handles the URL, nothing below runs: no
                            // colors, no load start and no page load.
                            if (PortalLinkHelper.INSTANCE.handleUrl(getActivity(), url)) {
                                return;
                            }
                            colorListener.onProgressColor(result.getTitlePbColor());
                            viewCallback.onTitleBarColor(result.getTitleBgColor());
                            viewCallback.onLoadStart();
                            resetState();
                            webView.getWebView().loadUrl(url);
                            viewCallback.onUrlReady(url);
                        }
                    });
            req.setAppid(appId);
            req.setUrlParam(urlParams);
            requestId = NetManager.getInstance().sendRequest(req);
        }

        void restart() {
            retryCount = 0;
            requestTicket();
        }

        boolean isRetryExhausted() {
            return retryCount >= 3;
        }
    }
}

/*
 * Engine-independent base for a web view host. The constructor wires an activity binding wrapper,
 * a JS bridge (eventDispatcher) and a chrome controller (nativeBridge). It then asks the subclass
 * for settings, a web client and a chrome client, and configures settings, JS interfaces, the user
 * agent and bridge operations. The order matters: the web client and chrome client attach
 * eventDispatcher, and settings must exist before setupJsBridge and configureWebSettings. The same
 * appId field is read through several providers, so operations see its current value. Back
 * navigation, activity swaps, downloads, page events and delayed destruction also go through this
 * class.
 */
package com.galvonex.web.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.HBIS.yzj.R;
import com.melvenix.android.data.prefs.TeamGrayHelper;
import com.melvenix.android.domain.KdFileInfo;
import com.dornemex.eas.eclite.ui.FilePreviewActivity;
import com.dornemex.xuntong.lightapp.runtime.sa.common.JsEvent;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.video.VideoDownloadOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.video.VideoPlayOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.video.VideoSelectOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.video.VideoStartRecordOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.video.VideoUploadOperation;
import com.galvonex.utils.AppDirs;
import com.galvonex.utils.ContentDispositionUtils;
import com.galvonex.utils.DeviceTypeUtils;

import app.AppContext;
import bluetooth.CreateBLEConnectionOperation;
import listener.OnActivityChangedListener;
import app.util.DynamicParamEncoder;
import events.EventListener;
import id.MiniAppDataItem;
import jsapi.UndertakeProvider;
import loading.PageLoadingFlag;
import log.Logger;
import loading.LoadResultCallback;
import app.prefs.TeamConfig;
import storage.StorageClearOperation;
import storage.StorageGetItemOperation;
import storage.StorageRemoveItemOperation;
import storage.StorageSetItemOperation;
import ui.web.UserAgent;
import webapi.ActionHandler;
import webapi.AppIdHolder;
import webapi.AppIdSource;
import webapi.DataEvent;
import webapi.NavigationHandler;
import webapi.WideViewPortCallback;
import app.webview.WebChromeController;
import app.webview.WebController;
import app.web.WebViewListener;
import app.event.AppLogger;
import app.event.ConfigManager;
import app.event.JsBridge;
import app.event.WebJsBridge;
import weblocation.LocationSource;
import cloudoffice.CloudofficeRequestOperation;
import cloudoffice.NavigateOperation;

public abstract class WebControl<WV extends FullWebView,
        WVC extends WebViewListener.Listener,
        WVCC extends WebController.ControllerProvider> implements
        WebViewHost<WV>, OnActivityChangedListener {
    /**
     * Odd single-letter log tag; used as is.
     */
    private static final String TAG = "b";

    protected Context context;

    private WVCC chromeClient;
    private final PageLoadingFlag dataLoader = new PageLoadingFlag();
    private final WV webView;
    private final WebSettingsHost webSettings;
    private final WVC webClient;
    private String appId;

    /**
     * -1 matches neither 0 (X5 chrome client) nor 1 (default chrome client). The first
     * generateAndBindChromeClient call therefore always binds a client.
     */
    private int readyChromeType = -1;
    private WebLocation location;
    private final WebJsBridge eventDispatcher;
    private final WebChromeController nativeBridge;

    /**
     * Makes the first clearView call a no-op. Only later calls post the APPEAR event.
     */
    private boolean firstResume = true;
    private final WebInstanceBindingWrapper bindingWrapper;

    public WebControl(Context context1, WV view, WebViewState settings) {
        context = context1;
        webView = view;
        location = settings.location;

        bindingWrapper = new WebInstanceBindingWrapper();
        if (context1 instanceof FragmentActivity) {
            bindingWrapper.bindActivity((FragmentActivity) context1);
        }

        // Only a MutableContextWrapper can be re-pointed, so only then does notifyActivityChanged
        // get registered to swap its base context.
        if (context1 instanceof MutableContextWrapper) {
            Logger.debug(TAG, "X5WebControl: register activity changed");
            bindingWrapper.addOnActivityChangedListener(this);
        }
        eventDispatcher = new WebJsBridge(context1, view, bindingWrapper);
        nativeBridge = new WebChromeController(bindingWrapper);

        // The create and bind methods below are abstract and run inside this constructor. Fields
        // declared in a subclass are not yet initialized when they execute.
        webSettings = createWebSettings(view);
        webClient = createWebClient(bindingWrapper);
        webClient.getController().attach(eventDispatcher);
        bindWebClient(view, webClient);

        generateAndBindChromeClient();

        setupJsBridge();
        configureWebSettings(settings);
        registerEventHandlers();
    }

    private void deleteUserAgentTag(StringBuilder userAgent, String str) {
        // Deletes the last occurrence of str through the space that follows it. In "A
        // MQQBrowser/6.2 Mobile", the tag starts at 2 and the space is at 16, so delete(2, 17)
        // leaves "A Mobile". A tag at index 0, or one with no trailing space, is left alone.
        int fromIndex = userAgent.lastIndexOf(str);
        if (fromIndex > 0 && fromIndex < userAgent.length()) {
            int endIndex = userAgent.indexOf(" ", fromIndex);
            if (endIndex > fromIndex && endIndex < userAgent.length()) {
                userAgent.delete(fromIndex, endIndex + 1);
                Logger.debug(TAG, "deleteUserAgentTag: fromIndex=" + fromIndex + ",endIndex=" + endIndex + ",str=" + userAgent);
            }
        }
    }

    private void generateAndBindChromeClient() {
        int readyChromeType;
        WVCC readyChromeClient;

        // Picks the X5 chrome client only when the bound activity is a WebHost that reports
        // isX5Enabled. Every other activity, or none, gets the default client.
        if (bindingWrapper.getActivity() instanceof com.galvonex.web.ui.WebHost && ((com.galvonex.web.ui.WebHost) bindingWrapper.getActivity()).isX5Enabled()) {
            readyChromeType = 0;
            readyChromeClient = createX5ChromeClient(bindingWrapper, nativeBridge);
        } else {
            readyChromeType = 1;
            readyChromeClient = createChromeClient(bindingWrapper, nativeBridge);
        }
        // Both client types can be built on each call, but rebinding and attaching eventDispatcher
        // happen only when the type changes. Calling this again for the same type keeps the
        // existing client.
        if (this.readyChromeType != readyChromeType) {
            Logger.debug(TAG, "generateAndBindChromeClient: readyChromeClientType=" +
                    readyChromeType + "readyChromeClient=" + readyChromeClient);
            this.readyChromeType = readyChromeType;
            chromeClient = readyChromeClient;
            chromeClient.getController().attach(eventDispatcher);
            bindChromeClient(webView, chromeClient);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebSettings(WebViewState settings) {
        webSettings.setJavaScriptEnabled(true);

        //设置webView的userAgent信息
        String userAgentString = webSettings.getUserAgentString();
        // On tablets, " Mobile " in any of the three casings becomes one space. A token without a
        // space on both sides, such as "Mobile/15" at the end, is not matched.
        if (DeviceTypeUtils.isTabletDevice() && userAgentString != null) {
            // 去掉Mobile mobile字样
            String[] strArray = {" Mobile ", " mobile ", " MOBILE "};
            for (String str : strArray) {
                if (userAgentString.contains(str)) {
                    userAgentString = userAgentString.replace(str, " ");
                }
            }
        }
        StringBuilder userAgent = new StringBuilder(userAgentString);

        // When ready is false, the app user agent is added. With base "B" and app part "Y",
        // webUASwap == 1 gives "B ;Y", and any other value gives "YB;".
        if (!settings.ready) {
            if (TeamGrayHelper.getInt("webUASwap") == 1) {
                userAgent.append(" ;").append(UserAgent.buildUserAgent(settings.zoom));
            } else {
                userAgent.insert(0, UserAgent.buildUserAgent(settings.zoom)).append(";");
            }
        }

        // Removal of the MQQBrowser and TBS tags runs only for the X5 engine, which the paused
        // flag marks, and only when the config asks for it.
        if (settings.paused && ConfigManager.shouldDeleteX5UserAgent()) {
            //去除X5userAgent
            deleteUserAgentTag(userAgent, "MQQBrowser");
            deleteUserAgentTag(userAgent, "TBS");
        }

        webSettings.setUserAgentString(userAgent.toString());
        AppLogger.log("UserAgent = " + webSettings.getUserAgentString() + "\nOriginalUserAgent=" +
                userAgentString + "\nisX5=" + settings.paused + ",deleteX5UserAgent=" + ConfigManager.shouldDeleteX5UserAgent());
        // Text zoom is fixed at 100. The font scale reaches the page only through the user agent
        // built above.
        webSettings.setTextZoom(100);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);

        //安全相关
        webSettings.setSavePassword(false);
        webSettings.clearCookies();
        //去除android WebView漏洞
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        try {
            // NoSuchMethodError is caught so that an engine without this setter continues with the
            // remaining settings.
            webSettings.setMediaPlaybackRequiresUserGesture(ConfigManager.getInstance().isMediaGestureRequired());
        } catch (NoSuchMethodError error) {
            error.printStackTrace();
        }
        // 0: 始终允许混合内容
        webSettings.setMixedContentMode(0);

        webSettings.setMinimumFontSize(8);
        webSettings.setMinimumLogicalFontSize(8);
        webSettings.setDefaultFontSize(16);
        webSettings.setDefaultFixedFontSize(13);

        webSettings.setLoadWithOverviewMode(true);

        // ==============================================================
        // Html5 localStorage Settings
        // ==============================================================
        webSettings.setDomStorageEnabled(true);
        // The limit is 10 × 1024 × 1024 = 10,485,760 bytes.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 10);
        String appCachePath = AppDirs.getLightAppPath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAppCacheEnabled(true);

        // ==============================================================
        // Database Settings
        // ==============================================================
        webSettings.setDatabaseEnabled(true);
        // This path is used only as the geolocation database path below.
        String dbPath = AppDirs.getDatabasePath();

        // ==============================================================
        // Location Settings
        // ==============================================================
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(dbPath);

    }

    private void setupJsBridge() {
        webSettings.setJavaScriptWindows(TeamConfig.isWebViewRemoteDebugOpen());
        // Removes these interface names from the page's view, so the only Java object added here
        // for page scripts is AndroidInterface.
        webSettings.removeJavascriptInterface("accessibility");
        webSettings.removeJavascriptInterface("accessibilityTraversal");
        webSettings.removeJavascriptInterface("searchBoxJavaBridge_");
        // Page scripts reach native code through AndroidInterface.call(data). See AndroidBridge
        // below.
        webSettings.addJavascriptInterface(new AndroidBridge(), "AndroidInterface");

        webSettings.setBackgroundColor(ContextCompat.getColor(context, R
                .color.bg1));

        // 设置downloadlistener监听
        webSettings.setDownloadListener(new FileDownloadHandler());

        // Installs a touch listener backed by ImageLongPressMenu, which is given the view, the
        // settings and the activity binding.
        webSettings.setTouchListener(true, new ImageLongPressMenu(context, (View) webView, webView, webSettings, bindingWrapper));
    }

    private void registerEventHandlers() {
        // Lets a bridge operation switch wide viewport off after configureWebSettings has turned
        // it on.
        eventDispatcher.withParams(new WideViewPortHandler());
        NavigationDelegate webNavigator = new NavigationDelegate();
        AppIdProvider appIdProvider = new AppIdProvider();
        // Each listed operation class gets AppIdProvider. It reads appId when called, so an appId
        // set later by loadPage or setCallbackHandler is the one the operation sees.
        eventDispatcher
                .withParams(webNavigator, dataLoader, new AppIdSupplier(), bindingWrapper, new LocationProvider())
                .registerOperation(NavigateOperation.class, webNavigator)
                .registerOperation(StorageGetItemOperation.class, appIdProvider)
                .registerOperation(StorageSetItemOperation.class, appIdProvider)
                .registerOperation(StorageRemoveItemOperation.class, appIdProvider)
                .registerOperation(StorageClearOperation.class, appIdProvider)
                .registerOperation(CreateBLEConnectionOperation.class, appIdProvider)
                .registerOperation(CloudofficeRequestOperation.class, appIdProvider)
                .registerOperation(VideoDownloadOperation.class, appIdProvider)
                .registerOperation(VideoPlayOperation.class, appIdProvider)
                .registerOperation(VideoSelectOperation.class, appIdProvider)
                .registerOperation(VideoStartRecordOperation.class, appIdProvider)
                .registerOperation(VideoUploadOperation.class, appIdProvider)
        ;
    }


    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // The chrome controller sees the result before the bridge. The method returns false
        // whatever either of them does.
        chromeClient.getController().onActivityResult(
                requestCode, resultCode, data);
        eventDispatcher.onActivityResult(requestCode, resultCode, data);
        return false;
    }

    private class LocationProvider implements LocationSource {
        @NonNull
        @Override
        public WebLocation getLocation() {
            return location;
        }
    }

    @Override
    public final void loadPage(String appId) {
        // A null appId is ignored, so the previous appId and the web client's copy stay in place.
        if (appId != null) {
            this.appId = appId;
            webClient.getController().setAppId(this.appId);
        }
    }

    @Override
    public void notifyActivityChanged(Activity activity) {
        if (context instanceof MutableContextWrapper) {
            // A finishing activity is replaced by the application context, so the wrapped context
            // stops pointing at that activity.
            if (!activity.isFinishing()) {
                Logger.debug(TAG, "onActivityChanged: update to " + activity);
                ((MutableContextWrapper) context).setBaseContext(activity);
            } else {
                Logger.debug(TAG, "onActivityChanged: update to application");
                ((MutableContextWrapper) context).setBaseContext(AppContext.getApplication());
            }
        }
    }

    private class AppIdSupplier implements AppIdSource, UndertakeProvider {
        @Override
        public String getAppId() {
            return WebControl.this.appId;
        }

        /** A page hands its actions to other apps on behalf of its own app. */
        @Override
        public String getUndertakeInfo() {
            return WebControl.this.appId;
        }
    }

    private class AppIdProvider implements AppIdHolder {
        @Override
        public String getAppId() {
            return WebControl.this.appId;
        }
    }

    @Override
    public final boolean isLoading() {
        WVCC client = chromeClient;
        if (client.getController().onBackPressed()) {
            return true;
        }
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void setCallbackHandler(WebInstanceParams params) {
        Logger.debug(TAG, "bindInstance: " + params);
        // Re-binds to the given activity and re-runs chrome client selection, because the new
        // activity may change whether the X5 client applies.
        bindingWrapper.bindActivity(params.getFragmentActivity());
        bindingWrapper.setIUpdateWebApp(params.getIUpdateWebApp());
        appId = params.getAppId();

        generateAndBindChromeClient();
    }

    @Override
    public boolean dispatchBack(boolean defaultProcess) {
        // With defaultProcess true, the result is always true. The activity finishes only when it
        // is still attached, nothing consumed the back press, and the location is not HOME. With
        // defaultProcess false, this just reports whether back was consumed.
        if (defaultProcess) {
            boolean loading = isLoading();
            if (!bindingWrapper.isActivityDetached() && !loading && location != WebLocation.HOME) {
                bindingWrapper.getActivity().finish();
            }
            return true;
        } else {
            return isLoading();
        }
    }

    @Override
    public final void onDataEvent(DataEvent event) {
    }

    @Override
    public final void onDestroy() {
        try {
            // Removes the view's children and detaches it from its parent before the chrome
            // controller and bridge are released. Any exception is printed and cleanup continues
            // to the scheduled destroy.
            if (webView instanceof View) {
                if (webView instanceof ViewGroup) {
                    ((ViewGroup) webView).removeAllViews();
                }
                ViewParent parent = ((View) webView).getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(((View) webView));
                }
            }

            chromeClient.getController().onDestroy();

            eventDispatcher.release();
            webView.stopLoading();
            webView.clearHistory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // new Handler() binds to the calling thread's looper, so onDestroy must run on a looper
        // thread. webView.destroy then runs 2000 ms later on that thread.
        new Handler().postDelayed(() -> destroyWebView(), 2000);

    }

    @Override
    public final void registerListener(EventListener listener) {
        webClient.getController().setPageListener(listener);
    }

    @Override
    public final void addHandler(ActionHandler handler) {
        webClient.getController().setErrorListener(handler);
    }

    @Override
    public void resume() {
        // Clears the loading flag, then sends the event that postJsEvent maps from false.
        dataLoader.setLoading(false);
        postJsEvent(false);
    }

    @Override
    public final JsBridge create() {
        return eventDispatcher;
    }

    @Override
    public void injectScript(String script) {
        // 追加userAgent信息
        String userAgent = webSettings.getUserAgentString()
                + script + ";";
        webSettings.setUserAgentString(userAgent);
        AppLogger.log("after appendUserAgent，UserAgent = "
                + webSettings.getUserAgentString());

    }

    @Override
    public void clearView() {
        // The first call only clears the flag. Each later call sends APPEAR to the page.
        if (firstResume) {
            firstResume = false;
            return;
        }
        postJsEvent(true);
    }

    @Override
    public void attachUrlHolder(PageUrlHolder urlHolder) {
        chromeClient.getController().attachUrlHolder(urlHolder);
    }

    @Override
    public WebViewActivityBinder getBinder() {
        return bindingWrapper;
    }

    @Override
    public WebViewHandler.HitTestResult getHitTestResult() {
        return nativeBridge.getHitTestResult();
    }

    @Override
    public void onAttached(WebViewHandler onWebViewScrollChangedListener) {
        nativeBridge.onAttached(onWebViewScrollChangedListener);
    }

    @Override
    public String getCurrentUrl() {
        return appId;
    }

    @Override
    public final LoadResultCallback.LoadOptions getPermissionRequester() {
        // A new listener is returned on each call. Each one acts on this host's appId, web client
        // and web view.
        return new DataListener();
    }

    private class DataListener implements LoadResultCallback.LoadOptions {
        @Override
        public void onDataAvailable(MiniAppDataItem data) {
            Logger.info(TAG, "onDataAvailable: " + data.getHomeUrl() + "|" + data.getAppName());
            // The appId is set before the interceptor is added, so the web client already holds
            // the new appId when it receives the data.
            WebControl.this.loadPage(data.getAppId());
            WebControl.this.webClient.getController().addInterceptor(data);
        }

        @Override
        public void loadUrl(String url) {
            WebControl.this.webView.loadUrl(url);
        }
    }

    private class FileDownloadHandler implements com.galvonex.web.view.DownloadListener2 {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength, String referer) {
            // Without an attached activity there is nothing to start, so the download is dropped.
            if (bindingWrapper.isActivityDetached()) {
                return;
            }
            // For this one appId, the URL opens with ACTION_VIEW in whatever app handles it. A
            // failure to start is printed, and the file preview is not used.
            if ("101091498".equals(appId)) {
                //打开浏览器
                try {
                    Uri uri = Uri.parse(url);
                    Intent i = new Intent(Intent.ACTION_VIEW, uri);
                    bindingWrapper.getActivity().startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            // 使用filepreview打开
            KdFileInfo fileInfo = new KdFileInfo();
            fileInfo.setNonFileIdDownloadUrl(url);
            fileInfo.setFileLength(contentLength);
            fileInfo.setFileType(mimetype);

            // The cookie and referer for the URL travel with the file info to the preview screen.
            // Content-Disposition then fills in the remaining file details.
            fileInfo.setCookie(webSettings.getCookie2(url));
            fileInfo.setInterceptDownloadRefer(referer);
            ContentDispositionUtils.fillFileInfo(mimetype, url, contentDisposition, fileInfo);
            Intent intent = new Intent();
            intent.setClass(bindingWrapper.getActivity(), FilePreviewActivity.class);
            intent.putExtra("previewfile", fileInfo);
            bindingWrapper.getActivity().startActivity(intent);
            // If the page itself navigated to the download URL, the host leaves it by going back.
            // With no history to go back to, it finishes the activity.
            if (TextUtils.equals(url, webView.getUrl())) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    bindingWrapper.getActivity().finish();
                }
            }

        }
    }

    private class WideViewPortHandler implements WideViewPortCallback {
        @Override
        public void disableWideViewPort() {
            webSettings.setUseWideViewPort(false);
        }
    }

    @Override
    public final WV getWebView() {
        return webView;
    }

    @Override
    public WebSettingsHost getSettings() {
        return webSettings;
    }

    @Override
    public void setCacheMode(int cacheMode) {
        webSettings.setCacheMode(cacheMode);
    }

    @Override
    public final void setWebViewScrollChangedListener(ScrollListener scrollChangedListener) {
        webView.setWebViewScrollChangedListener(scrollChangedListener);
    }

    @Override
    public void onUrlChanged(String url) {
        nativeBridge.onUrlChanged(url);
    }

    private class NavigationDelegate implements NavigationHandler {

        @Override
        public void goBack() {
            WebControl.this.dispatchBack(true);
        }

        @Override
        public boolean canGoBackOrForward(int steps) {
            return getWebView().canGoBackOrForward(steps);
        }

        @Override
        public void goBackOrForward(int steps) {
            getWebView().goBackOrForward(steps);
        }

        @Override
        public void reload() {
            getWebView().reload();
        }

    }

    /**
     * The factory and bind hooks below are called once from the constructor. The chrome client
     * pair is also called again from generateAndBindChromeClient.
     */
    protected abstract WebSettingsHost createWebSettings(WV view);

    protected abstract WVC createWebClient(WebViewActivityBinder controller);

    protected abstract void bindWebClient(WV webView, final WVC
            webClient);

    protected abstract void bindChromeClient(WV webView, WVCC
            chromeClient);

    protected abstract WVCC createChromeClient(WebViewActivityBinder
                                                       callbackHandler, WebChromeController nativeBridge);

    protected abstract WVCC createX5ChromeClient(
            WebViewActivityBinder binder, WebChromeController nativeBridge);

    private void postJsEvent(boolean isVisible) {
        // true maps to APPEAR and false to DISAPPEAR. The event is sent with a null payload.
        JsEvent event = isVisible ? JsEvent.APPEAR : JsEvent.DISAPPEAR;
        AppLogger.log("postJsEvent :" + event + ",appId=" + appId, true);
        eventDispatcher.onEvent(event, null);
    }

    private class AndroidBridge {
        @JavascriptInterface
        public String call(final String data) {
            // Only when debug logging is on and data is non-empty, the encoded form of the data is
            // logged, cut to its first 1000 characters.
            if (ConfigManager.getInstance().isDebugLogEnabled() && !TextUtils.isEmpty(data)) {
                try {
                    String decodeData = DynamicParamEncoder.encode(data);
                    if (decodeData.length() > 1000) {
                        AppLogger.log("AndroidInterface call: " + decodeData.substring(0, 1000));
                    } else {
                        AppLogger.log("AndroidInterface call: " + decodeData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // JavascriptInterface methods run on a background thread. Parsing is therefore posted
            // to the web view's thread, and "" is returned at once, before the call is handled.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    eventDispatcher.parse(data);
                }
            });
            return "";
        }
    }

    private void destroyWebView() {
        try {
            // Runs after the 2000 ms delay set in onDestroy. Any exception thrown by destroy is
            // printed and swallowed.
            webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

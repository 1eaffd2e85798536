/*
 * Drives a single web page screen: it binds a SampleWebView and its WebViewHost, picks an
 * AppWebLoader for each app, and relays system events to the page. load stores WebParams and, when
 * asked, calls reload, which goes to loadAppUrl for an app id or loads the URL param directly.
 * loadAppUrl reuses the current loader for the same app. Otherwise it asks whether the app is
 * hybrid and builds a new loader wired to the title bar controller, the progress controller and
 * the retry helper. The constructor registers a broadcast receiver and a keyboard listener;
 * onDestroy unregisters the receiver and releases the web view and location services.
 */
package com.galvonex.web.ui;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.melvenix.android.ui.view.TitleBar;
import com.dornemex.eas.eclite.support.net.state.NetworkStateReceiver;
import com.dornemex.xuntong.lightapp.runtime.sa.common.JsEvent;
import com.dornemex.xuntong.lightapp.runtime.sa.model.AgendaCalendarModel;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.KeyboardEventData;
import com.galvonex.portal.PortalLinkHelper;
import com.galvonex.web.miniapp.QuickSwitchManager;
import com.galvonex.web.miniapp.WebViewPullableContainerView;
import com.galvonex.web.task.WebTaskHelper;
import com.galvonex.web.view.FullWebView;
import com.galvonex.web.view.SampleWebView;
import com.galvonex.web.view.WebInstanceParams;
import com.galvonex.web.view.WebViewHost;

import config.AppContextHolder;
import appcenter.AppEntityLoader;
import appinfo.HybridChecker;
import app.util.ActivityUtils;
import app.util.BusProvider;
import common.DensityUtils;
import events.WebEvent;
import keyboard.KeyboardManager;
import location.LocationManager;
import log.Logger;
import app.event.AppLogger;
import ui.web.ActivityResultListener;
import ui.web.SoftKeyboardListener;

public class WebHelper implements WebReloadable, ActivityResultListener {

    private static final String TAG = "i";
    /**
     * Control of the web view, obtained from the SampleWebView; loaders and page events go through
     * it.
     */
    private WebViewHost<? extends FullWebView> webControl;
    private FragmentActivity activity;
    private SampleWebView webView;
    /**
     * Wrapped web view, used for direct URL loads that bypass any loader.
     */
    private FullWebView viewWrapper;
    private String appId;
    private boolean shareEnabled;
    /**
     * Serves as the loaders' progress color listener and holds the progress bar attached through
     * setProgressBar.
     */
    private WebProgressController loadHelper;
    private WebParams params;
    /**
     * Current loader; null until the first app load, then replaced by loadAppUrl or loadUrlOrApp
     * when a new app is loaded.
     */
    private AppWebLoader loader;
    /**
     * Title bar controller, also handed to loaders as their WebViewCallback.
     */
    private final WebTitleBarController bridge;
    private final BroadcastReceiver networkReceiver = new NetworkAndShareReceiver();
    /**
     * Handed to loaders as their loading state listener, so a failed ticket request can reveal the
     * retry view.
     */
    private RetryViewHelper retryHelper;
    /**
     * Null until initQuickSwitch runs; every use checks for that.
     */
    private QuickSwitchManager quickSwitch;
    /**
     * Optional outside listener; the forwarder calls it after any page event for the same change.
     */
    private KeyboardManager.KeyboardListener keyboardCallback;
    /**
     * When this is set and its task is still running, onDestroy keeps the web view alive.
     */
    private String taskId;

    /**
     * bindView runs first because the title bar controller is built from webControl, which
     * bindView sets.
     */
    public WebHelper(FragmentActivity activity, SampleWebView webView, boolean enableShare, int type) {
        bindView(activity, webView, enableShare, type);
        bridge = new WebTitleBarController(webControl);
        initialize();
    }

    public WebHelper(FragmentActivity activity, SampleWebView webView,
                     boolean enableShare, int type,
                     WebTitleBarController bridge) {
        bindView(activity, webView, enableShare, type);
        this.bridge = bridge;
        initialize();
    }

    private void initialize() {
        registerCallbacks();
        // The soft keyboard listener is installed only for the non-X5 core.
        if (!webView.isX5()) {
            SoftKeyboardListener.install(activity);
        }
    }

    private void registerCallbacks() {
        registerReceiver();
        KeyboardManager.getInstance().addListener(activity.getWindow().getDecorView(), new KeyboardEventForwarder());
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        // Share and close actions are listened for only when sharing is enabled; the network and
        // group-invite actions always are.
        if (shareEnabled) {
            filter.addAction("light_app_share");
            filter.addAction("light_app_share_cancel");
            filter.addAction("define_webview_finish");
        }
        filter.addAction("com.dornemex.xt.net_state");
        filter.addAction("com.galvonex.share.invitejoingroup");
        // Registered once per helper and unregistered in onDestroy, so onDestroy must run exactly
        // once per helper.
        activity.registerReceiver(networkReceiver, filter);
    }

    private void bindView(FragmentActivity activity, SampleWebView webView, boolean enableShare, int type) {
        this.activity = activity;
        this.shareEnabled = enableShare;
        this.webView = webView;
        // The core type is applied before the control and the wrapped view are read from the
        // SampleWebView.
        webView.setCoreMode(type);
        webControl = webView.getWebControl();
        viewWrapper = webControl.getWebView();
        loadHelper = new WebProgressController(activity, webControl);
        retryHelper = new RetryViewHelper(this);
        AppLogger.log("WebHelper is created,and x5 is " + webView.isX5());
    }

    private void loadAppUrl(String appId) {
        if (quickSwitch != null) {
            quickSwitch.onStartLoadUrl();
        }
        // The same app is already set up: reuse its loader and skip the hybrid check. Here the raw
        // url params are passed, without the gardavex unwrapping below.
        if (loader != null
                && loader.isLoaded()
                && TextUtils.equals(appId, loader.getAppId())) {
            loader.load(appId, params.getUrlParams());
            return;
        }
        // The check answers through a callback, so the loader is created and started only when
        // that callback runs.
        AppEntityLoader.checkHybrid(appId, new HybridChecker.Callback() {
            @Override
            public void onResult(boolean isHybridMode) {
                Logger.info(TAG, "onSuccess: isHybrid= " + isHybridMode);
                AppLogger.log("Hybrid is " + isHybridMode);
                loader = AppWebLoader.create(isHybridMode,
                        WebHelper.this.activity,
                        WebHelper.this.webControl,
                        bridge,
                        loadHelper,
                        retryHelper);
                String urlParams = WebHelper.this.params.getUrlParams();
                // An app-scheme lightapp URL that carries urlparam is unwrapped to that
                // parameter's decoded value, so the loader sees only the inner URL; for example, a
                // lightapp URL ending in urlparam=X becomes X. Empty values and other values,
                // including http URLs, pass through unchanged.
                if (!TextUtils.isEmpty(urlParams)) {
                    if (urlParams.startsWith("gardavex://lightapp")
                            && urlParams.contains("urlparam=")) {
                        Uri parse = Uri.parse(urlParams);
                        urlParams = parse.getQueryParameter("urlparam");
                    }
                }
                loader.load(appId, urlParams);
            }
        });
    }

    public void onDestroy() {
        loadHelper.detachProgressBar();
        bridge.onDestroy();
        // The close event is posted only when load has already stored params and they ask for it.
        if (params != null && params.isPostCloseEvent()) {
            BusProvider.getBus().post(new WebEvent(3));
        }
        activity.unregisterReceiver(networkReceiver);
        // The web view is destroyed unless the task set through setTaskId is still running.
        if (TextUtils.isEmpty(taskId)
                || !WebTaskHelper.isTaskRunning(taskId)) {
            webControl.onDestroy();
        }

        LocationManager.getInstance().stopLocationService();
        LocationManager.getInstance().stopContinuousLocation("JSContinuousLocation");
    }

    /**
     * Returns true when the back press is consumed. The quick-switch feature guide is removed
     * first, then the title bar controller gets a turn, and finally the press is consumed whenever
     * the page is still loading, which blocks back during loading.
     */
    public boolean handleBack() {
        if (quickSwitch != null) {
            if (quickSwitch.removeFeatureGuide()) {
                return true;
            }
        }
        if (bridge.handleBack()) {
            return true;
        }
        return webControl.isLoading() ? true : false;
    }

    public void setAppId(String appId) {
        this.appId = appId;
        webControl.loadPage(appId);
        loadHelper.setAppId(appId);
    }

    /**
     * The callback handler receives whatever loader exists now; on the first call that is null,
     * because loaders are created later in loadAppUrl or loadUrlOrApp. Without needShare, no
     * loader is started here.
     */
    public void load(WebParams params, boolean needShare) {
        this.params = params;
        AppLogger.log(params.toString());
        webControl.setCallbackHandler(
                new WebInstanceParams(activity, params.getAppId(), loader));
        bridge.setWebParams(params);
        setAppId(params.getAppId());
        if (needShare) {
            reload();
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (webControl != null) {
            return webControl.onActivityResult(requestCode, resultCode, data);
        }
        return false;
    }

    /**
     * Any pending ticket request of the previous loader is cancelled first. An empty app id loads
     * the URL directly unless the portal helper takes it. Any other id always gets a new ticket
     * loader with the URL as its params, without the hybrid check.
     */
    public void loadUrlOrApp(String appId, String url) {
        if (loader != null) {
            loader.cancelPending();
        }

        if (TextUtils.isEmpty(appId)) {
            AppLogger.log("Just load url : " + url);
            if (PortalLinkHelper.INSTANCE.handleUrl(activity, url)) {
                return;
            }
            viewWrapper.loadUrl(url);
            bridge.onUrlReady(url);
        } else {
            loader = AppWebLoader.create(false, activity, webControl, bridge, loadHelper, retryHelper);
            loader.load(appId, url);
        }
    }

    @Override
    public void reload() {
        if (params == null) {
            return;
        }
        if (!TextUtils.isEmpty(params.getAppId())) {
            AppLogger.log("Ready load appId : " + params.getAppId());
            loadAppUrl(params.getAppId());
        } else if (!TextUtils.isEmpty(params.getUrlParams())) {
            AppLogger.log("Just load url : " + params.getUrlParams());
            viewWrapper.loadUrl(params.getUrlParams());
            bridge.onUrlReady(params.getUrlParams());
        }
    }

    public void notifyQuickSwitch(int l, int t, boolean clampedX, boolean clampedY) {
        if (quickSwitch != null) {
            quickSwitch.onWvOverScrolled(l, t, clampedX, clampedY);
        }
    }

    public void setRetryView(View retryView) {
        retryHelper.bindRetryView(retryView);
    }

    public void setProgressBar(ProgressBar progressBar) {
        loadHelper.attachProgressBar(progressBar);
    }

    public QuickSwitchManager initQuickSwitch(WebViewPullableContainerView wvPullableContainer,
                                              ViewGroup container,
                                              QuickSwitchManager.WebContainer webContainer) {
        quickSwitch = new QuickSwitchManager(activity,
                webContainer,
                wvPullableContainer, container);
        return quickSwitch;
    }

    public void attachTitleBar(ViewGroup container, TitleBar titleBar, View titleMaskView) {
        bridge.attachTitleBar(container, titleBar, titleMaskView);
    }

    public void onPause() {
        bridge.onPause();
    }

    private class NetworkAndShareReceiver extends BroadcastReceiver {
        /**
         * Starts from the network state at the time this receiver is built, which is while
         * WebHelper initializes its fields.
         */
        private boolean connected = NetworkStateReceiver.isNetworkAvailable();

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            String action = intent.getAction();
            switch (action) {
                case "com.dornemex.xt.net_state":
                    boolean available = NetworkStateReceiver.isNetworkAvailable();
                    // Only changes reach the page. For example, if connected is true and two
                    // broadcasts both report no network, the first sends the unavailable event and
                    // the second sends nothing.
                    if (available != connected) {
                        connected = available;
                        JsEvent event = connected ? JsEvent.NETWORK_AVAILABLE : JsEvent.NETWORK_DIS_AVAILABLE;
                        webControl.getEventHandler().onEvent(event, null);
                    }
                    break;
                case "light_app_share":
                case "light_app_share_cancel":
                // Each of these three actions closes the screen; they are registered only when
                // sharing is enabled.
                case "define_webview_finish":
                    activity.finish();
                    break;
                default:
                    // Reached by the group-invite action, the one other registered action, which
                    // the page's event handler processes.
                    webControl.getEventHandler().handleBroadcast(context, intent);
                    break;
            }
        }
    }

    public View getContentView() {
        return webView;
    }

    public SampleWebView getSampleWebView() {
        return this.webView;
    }

    public WebViewHost<? extends FullWebView> getWebControl() {
        return webControl;
    }

    public void handlePermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        AgendaCalendarModel.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void pauseWebView() {
        webControl.resume();
    }

    public void resumeWebView() {
        webControl.clearView();
    }

    public void setKeyboardCallback(KeyboardManager.KeyboardListener listener) {
        this.keyboardCallback = listener;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void onStop() {
        bridge.onStop();
    }

    /**
     * Reports keyboard changes to the page as a keyboard event and then to the optional outside
     * listener. A hidden keyboard is sent as visible 0 with height 0, and a shown one as visible 1
     * with its height.
     */
    private class KeyboardEventForwarder implements KeyboardManager.KeyboardListener {

        @Override
        public void onKeyboardChanged() {
            if (keyboardCallback != null) {
                keyboardCallback.onKeyboardChanged();
            }
        }

        @Override
        public void onKeyboardHidden() {
            KeyboardEventData data = new KeyboardEventData();
            data.visible = 0;
            data.height = 0;
            dispatchKeyboardEvent(data);
            if (keyboardCallback != null) {
                keyboardCallback.onKeyboardHidden();
            }
        }

        @Override
        public void onKeyboardShown(int keyboardHeight) {
            KeyboardEventData data = new KeyboardEventData();
            data.visible = 1;
            data.height = keyboardHeight;
            dispatchKeyboardEvent(data);
            if (keyboardCallback != null) {
                keyboardCallback.onKeyboardShown(keyboardHeight);
            }
        }

        private void dispatchKeyboardEvent(KeyboardEventData data) {
            Application application = AppContextHolder.getApplication();
            data.screenWidth = DensityUtils.getScreenWidth(application);
            data.screenHeight = DensityUtils.getScreenHeight(application);
            // Screen size is always filled in, but the web view sizes are read and the event is
            // sent only while the activity is alive.
            if (ActivityUtils.isActivityAlive(activity)) {
                data.webViewWidth = webControl.getWebView().getWebWidth();
                data.webViewHeight = webControl.getWebView().getWebHeight();
                webControl.getEventHandler().onEvent(JsEvent.KEYBOARD_CHANGE, data);
            }
        }
    }
}

/*
 * Hosts a mini app inside a FragmentActivity's web view and ties together the web controller,
 * loading overlay, retry view, quick-switch manager, broadcast receiver and keyboard tracking. The
 * constructor wires up the script, JS task callback, receiver and keyboard listener, and init then
 * binds the params and starts loading. A normal load builds a MiniAppPackage and passes
 * MiniAppLoadCallback to the loader. When it answers, the callback styles the bars and loads the
 * first path. In debug mode, a matching debug host short-circuits this and loads a rewritten URL
 * directly. Network and share broadcasts, keyboard changes and quick-switch requests are turned
 * into JS events or activity actions.
 */
package com.galvonex.web.miniapp;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;

import com.dornemex.eas.eclite.support.net.state.NetworkStateReceiver;
import com.dornemex.xuntong.lightapp.runtime.sa.common.JsEvent;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.KeyboardEventData;
import com.galvonex.web.miniapp.data.MiniAppConfig;
import com.galvonex.web.miniapp.data.MiniAppPackage;
import com.galvonex.web.task.WebTaskHelper;
import com.galvonex.web.ui.RetryViewHelper;
import com.galvonex.web.ui.WebReloadable;
import com.galvonex.web.view.FullWebView;
import com.galvonex.web.view.SampleWebView;
import com.galvonex.web.view.WebViewHost;

import app.AppContext;
import config.AppContextHolder;
import dev.MiniAppDebugHosts;
import appcenter.AppEntityLoader;
import app.jsbridge.TaskCallback;
import keyboard.KeyboardManager;
import id.MiniAppConstants;
import id.MiniAppDataItem;
import callback.LoadError;
import loading.LoadResultCallback;
import app.event.AppLogger;
import jscallback.NavigationBar;
import miniapp.navigation.MiniAppNavigator;
import app.prefs.AppPrefs;
import app.util.ActivityUtils;
import common.DensityUtils;
import ui.web.ActivityResultListener;
import ui.web.SoftKeyboardListener;

public class MiniAppHelper implements WebReloadable, ActivityResultListener {

    private final MiniAppWebController controller;
    private final FragmentActivity activity;
    private final MiniAppLoadingHelper loadingHelper;
    private final RetryViewHelper webUiHelper;
    //当前应用Id
    private String appId;
    /**
     * Rebuilt on each normal load; it stays null until then and after a debug-host load, which is
     * why getMiniAppConfig checks it.
     */
    private MiniAppPackage dataStore;
    /**
     * Null until initQuickSwitch runs, and canGoBack, onScreenChanged and onAvailable dereference
     * it without a check, so that call must come first.
     */
    private QuickSwitchManager quickSwitch;
    private final WebViewHost<? extends FullWebView> webControl;
    private final MiniAppParams params;

    /**
     * The load callbacks post their view updates through this handler so they run on the main
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Built with the helper, so its network-state snapshot is taken at construction time.
     */
    private final BroadcastReceiver receiver = new MiniAppReceiver();
    /**
     * Optional downstream listener; each keyboard callback forwards to it only when it is
     * non-null.
     */
    private KeyboardManager.KeyboardListener keyboardListener;

    /**
     * Building the helper registers the receiver and keyboard listener via initView, so destroy
     * must be called later. Nothing loads until init runs.
     */
    public MiniAppHelper(FragmentActivity activity, SampleWebView webView, MiniAppParams params) {
        this.activity = activity;
        this.webControl = webView.getWebControl();
        controller = new MiniAppWebController(this.activity, this);
        loadingHelper = new MiniAppLoadingHelper(this.activity, webControl);
        webUiHelper = new RetryViewHelper(this);
        AppLogger.log("MiniAppHelper is created,and x5 is " + webView.isX5());
        initView();
        // The soft keyboard listener is installed only for non-X5 web views.
        if (!webView.isX5()) {
            SoftKeyboardListener.install(activity);
        }
        this.params = params;
    }

    private void initView() {
        webControl.injectScript("miniapp/0.0.1");
        bindTaskCallback();
        registerReceivers();
        KeyboardManager keyboardManager = KeyboardManager.getInstance();
        View decorView = activity.getWindow().getDecorView();
        keyboardManager.register(decorView, new KeyboardEventListener());
    }

    /**
     * Unregisters the receiver that initView registered. A second call would make
     * unregisterReceiver throw IllegalArgumentException.
     */
    public void destroy() {
        controller.releaseScreenShot();
        activity.unregisterReceiver(receiver);
        webControl.onDestroy();
    }

    /**
     * 是否能支持回退
     */
    public boolean canGoBack() {
        if (quickSwitch.removeFeatureGuide()) {
            return true;
        }
        if (controller.consumeBackEvent()) {
            return true;
        }
        //在miniAppWebView还在loading时，点击返回按钮不finish页面
        if (webControl.isLoading()) {
            return true;
        }
        return false;
    }

    /**
     * The order matters: setAppId stores the id before reload, and loadApp later passes that field
     * to AppEntityLoader.
     */
    public void init() {
        AppLogger.log(params.toString());
        controller.bindParams(params);
        setAppId(params.getAppId());
        reload();
    }

    /**
     * 结束带参数
     */
    public void finishWithParams() {
        // Opens a fresh instance with the same params before finishing this activity.
        // WebTaskCallback.reset triggers this.
        MiniAppNavigator.openMiniAppFromParams(activity, params);
        activity.finish();
    }

    @Override
    public void reload() {
        // Does nothing when params are missing or carry an empty app id.
        if (params != null && !TextUtils.isEmpty(params.getAppId())) {
            AppLogger.log("Ready load appId : " + params.getAppId());
            loadApp();
        }
    }

    private void setAppId(String appId) {
        this.appId = appId;
        webControl.loadPage(appId);
    }

    private void loadApp() {
        // When debugging is enabled and a debug host is registered for this app, the packaged load
        // is skipped entirely and dataStore is left unchanged.
        if (AppPrefs.isDebugEnabled()) {
            final Pair p = MiniAppDebugHosts.find(params.getAppId());
            if (p != null) {
                Uri original = Uri.parse((String) p.second);
                final Uri targetUri = Uri.parse(params.getUrl());
                Uri.Builder builder = targetUri.buildUpon();
                // Keeps the path, query and fragment of params' URL but takes the authority from
                // the debug entry and forces http. For example, a URL with path /index on some
                // remote host becomes http on the debug entry's host and port with the same
                // /index.
                String url = builder.encodedAuthority(original.getAuthority()).scheme("http").toString();
                getWebControl().getWebView().loadUrl(url);
                return;
            }
        }

        dataStore = new MiniAppPackage();
        dataStore.initialize(params.getAppId(), params.getPid(), params.getUrl());
        // The web control's permission requester serves as the load options that the callback
        // later uses to hand over data and load the first path.
        MiniAppLoadCallback callback = new MiniAppLoadCallback(webControl.getPermissionRequester(), params.getUrl());
        new MiniAppConstants(dataStore).load(activity, params.getAppId(), callback);
        AppEntityLoader.load(appId, null);
    }

    /**
     * Share, share-cancel and webview-finish close the activity. Net-state becomes a JS network
     * event, and any other action goes to the JS bridge.
     */
    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("light_app_share");
        filter.addAction("light_app_share_cancel");
        filter.addAction("define_webview_finish");
        filter.addAction("com.dornemex.xt.net_state");
        filter.addAction("com.galvonex.share.invitejoingroup");
        activity.registerReceiver(receiver, filter);
    }

    private void bindTaskCallback() {
        webControl.getJsBridge().setTaskCallback(new WebTaskCallback());
    }

    private void hideLoading() {
        controller.requestClearHistory();
    }

    public void attachView(View nextView) {
        webUiHelper.bindRetryView(nextView);
    }

    public void attachLoadingGroup(ViewGroup viewGroup) {
        loadingHelper.attachLayout(viewGroup);
    }

    /**
     * Must run before any back press, overscroll or load result reaches the helper, since those
     * use quickSwitch directly.
     */
    public void initQuickSwitch(WebViewPullableContainerView container, ViewGroup filterLayout) {
        quickSwitch = new QuickSwitchManager(
                MiniAppHelper.this.activity,
                new SwitchCallback(),
                container,
                filterLayout
        );
    }

    public void initBars(RelativeLayout webViewItems, ViewGroup webContainer, MiniAppTitleBar2 titleBarHolder, boolean enableChange) {
        controller.attachViews(webViewItems, webContainer,
                titleBarHolder, enableChange);
    }

    public void pauseMiniApp() {
        controller.finishWithResult();
    }

    public WebViewHost<? extends FullWebView> getWebControl() {
        return webControl;
    }

    /**
     * Forwards web view overscroll edges to the quick-switch manager.
     */
    public void onScreenChanged(int w, int h, boolean top, boolean bottom) {
        quickSwitch.onWvOverScrolled(w, h, top, bottom);
    }

    public void pauseWeb() {
        webControl.resume();
    }

    public void resumeWeb() {
        webControl.clearView();
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns whatever the web control reports about handling the result.
        return webControl.onActivityResult(requestCode, resultCode, data);
    }


    private class MiniAppLoadCallback extends LoadResultCallback {

        MiniAppLoadCallback(LoadOptions options, String url) {
            super(options, url);
        }

        @Override
        public void onError(int errorCode, String errorMessage, MiniAppDataItem dataItem) {
            // Toast and finish are posted to the main thread because they touch the UI.
            mainHandler.post(() -> showErrorAndExit(errorMessage));
        }

        private void showErrorAndExit(String errorMessage) {
            Toast.makeText(AppContext.get(), errorMessage, Toast.LENGTH_SHORT).show();
            // Finishes only if the activity is still alive, so a late error after the user has
            // left does nothing further.
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                activity.finish();
            }
        }

        @Override
        public void onResourceError(String url, LoadError error) {
            // A resource error puts the loading overlay back rather than closing the page.
            mainHandler.post(loadingHelper::showLoading);
        }

        @Override
        public void onAvailable(MiniAppDataItem dataItem) {
            // Only the view updates are posted; the data handoff, URL load and quick-switch notice
            // below run immediately on the calling thread. The first path may therefore start
            // loading before applyDataItem has run.
            mainHandler.post(() -> applyDataItem(dataItem));

            options.onDataAvailable(dataItem);
            options.loadUrl(dataItem.getFirstLoadPath());
            quickSwitch.onStartLoadUrl();
            AppLogger.log("miniapp onAvailable dataItem = "
                    + dataItem.getDataItem() + " | firstLoadPath = " + dataItem.getFirstLoadPath());
        }

        private void applyDataItem(MiniAppDataItem dataItem) {
            loadingHelper.hideLoading();
            controller.setShareInfo(dataItem.getAppName(), dataItem.getAppIcon());

            NavigationBar navBar = controller.navBarHandler;
            String color = dataItem.getNavigationBarColor();
            // Navigation colours are applied only when both the bar colour and the text colour are
            // non-empty; a title is applied only when non-empty.
            if (!TextUtils.isEmpty(color) && !TextUtils.isEmpty(dataItem.getNavigationTextColor())) {
                navBar.onNavColorChanged(dataItem.getNavigationTextColor(), color);
            }
            if (!TextUtils.isEmpty(dataItem.getNavigationTitle())) {
                navBar.onTitleChanged(dataItem.getNavigationTitle());
            }
            loadingHelper.setAppInfo(dataItem.getAppName(), dataItem.getAppIcon());
            controller.setHomeUrl(dataItem.getHomeUrl());
            controller.onLoadStart();
        }
    }

    private class KeyboardEventListener implements KeyboardManager.KeyboardListener {

        /**
         * Screen size is always filled in, but web view size and the JS keyboard event are sent
         * only while the activity is alive.
         */
        private void dispatchKeyboardEvent(KeyboardEventData eventData) {
            Application applicationContext = AppContextHolder.getApplication();
            eventData.screenWidth = DensityUtils.getScreenWidth(applicationContext);
            eventData.screenHeight = DensityUtils.getScreenHeight(applicationContext);
            if (ActivityUtils.isActivityAlive(activity)) {
                eventData.webViewWidth = webControl.getWebView().getWebWidth();
                eventData.webViewHeight = webControl.getWebView().getWebHeight();
                webControl.getJsBridge().onEvent(JsEvent.KEYBOARD_CHANGE, eventData);
            }
        }

        @Override
        public void onLayoutChanged() {
            if (keyboardListener != null) {
                keyboardListener.onLayoutChanged();
            }
        }

        @Override
        public void onKeyboardHidden() {
            KeyboardEventData eventData = new KeyboardEventData();
            // The JS side receives visible as 0 or 1; a hidden keyboard reports height 0.
            eventData.visible = 0;
            eventData.height = 0;
            dispatchKeyboardEvent(eventData);
            if (keyboardListener != null) {
                keyboardListener.onKeyboardHidden();
            }
        }

        @Override
        public void onKeyboardShown(int keyboardHeight) {
            KeyboardEventData eventData = new KeyboardEventData();
            eventData.visible = 1;
            eventData.height = keyboardHeight;
            dispatchKeyboardEvent(eventData);
            if (keyboardListener != null) {
                keyboardListener.onKeyboardShown(keyboardHeight);
            }
        }
    }

    private class MiniAppReceiver extends BroadcastReceiver {

        private boolean networkAvailable;

        MiniAppReceiver() {
            // The starting network state is recorded so that only later changes produce events.
            networkAvailable = NetworkStateReceiver.isNetworkAvailable();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            String action = intent.getAction();
            switch (action) {
                case "light_app_share_cancel":
                case "define_webview_finish":
                case "light_app_share":
                    activity.finish();
                    break;
                case "com.dornemex.xt.net_state":
                    boolean networkAvailable = NetworkStateReceiver.isNetworkAvailable();
                    // Fires only on a transition. For example, two "available" broadcasts in a row
                    // send one NETWORK_AVAILABLE event, and a later "unavailable" sends
                    // NETWORK_DIS_AVAILABLE.
                    if (networkAvailable != this.networkAvailable) {
                        this.networkAvailable = networkAvailable;
                        final JsEvent event = this.networkAvailable ? JsEvent.NETWORK_AVAILABLE : JsEvent.NETWORK_DIS_AVAILABLE;
                        webControl.getJsBridge().onEvent(event, null);
                    }
                    break;
                default:
                    // Covers the invite-join-group action, the only registered action not matched
                    // above.
                    webControl.getJsBridge().handleBroadcast(context, intent);
                    break;
            }
        }
    }

    private class WebTaskCallback implements TaskCallback {

        @Override
        public String getSummary() {
            // The current web URL serves as the task summary.
            return getWebControl().getCurrentUrl();
        }

        @Override
        public void reset() {
            finishWithParams();
        }
    }

    private class SwitchCallback implements QuickSwitchManager.WebContainer {

        @Override
        public void reload() {
            MiniAppHelper.this.reload();
        }

        @Override
        public int getDisplayMode() {
            return params.getContainerMode();
        }

        @NonNull
        @Override
        public String getUserId() {
            // Returns the app id set by init, which is non-null once init has run.
            return appId;
        }

        @Nullable
        @Override
        public MiniAppConfig getMiniAppConfig() {
            // Null before the first normal load and after a debug-host load.
            return dataStore != null ? dataStore.getAppConfig() : null;
        }

        @NonNull
        @Override
        public String getCurrentWebUrl() {
            return params.getUrl();
        }

        @Override
        public void loadWebViewUrl(@NonNull String url) {
            // The page URL and the gardavex URL are saved separately; each call passes null for
            // the one it does not change.
            params.setUrl(url);
            // Updates the in-memory params and the stored copy, so later reloads and
            // getCurrentWebUrl use the new URL.
            WebTaskHelper.saveMiniAppUrl(params.getAppId(), null, url);
        }

        @Nullable
        @Override
        public String getGardavexUrl() {
            return params.getOriginalGardavexUrl();
        }

        @Override
        public void updateGardavexUrl(@NonNull String url) {
            params.setOriginalGardavexUrl(url);
            WebTaskHelper.saveMiniAppUrl(params.getAppId(), url, null);
        }

        @Override
        public void stopLoading() {
            hideLoading();
        }

        @Override
        public void pauseWebView() {
            // Loading a blank page stops the current page's content without tearing down the web
            // view.
            getWebControl().getWebView().loadUrl("about:blank");
        }

        @Override
        public boolean supportsMiniAppRoutes() {
            return true;
        }
    }
}

/*
 * Connects a mini-app's web page to its native title bar and host activity. attachViews must run
 * first, because it sets the ready flag that bindParams and finishWithResult check. bindParams
 * then wires the title bar buttons, title updates, the screenshot listener, the JS bridge handlers
 * and the page load events. Bridge callbacks store shared state: page data, share info, callback
 * ids, back-key handlers and the help link. The more-menu dialog and its event listener read that
 * state back. Title bar changes requested by the bridge are posted to the bar's view so they run
 * on the UI thread.
 */
package com.galvonex.web.miniapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import appmenu.MiniAppMenuCache;

import com.HBIS.yzj.R;
import com.melvenix.android.ui.model.ScreenShotModel;
import com.dornemex.eas.eclite.model.CsPubAppInfo;
import com.dornemex.xuntong.lightapp.runtime.sa.common.JsEvent;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.RotateUIOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.SchemeCheckOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.SetCallBackDataOperation;
import com.galvonex.utils.ColorUtil;
import com.galvonex.web.miniapp.widget.MiniAppBottomDialog;
import com.galvonex.web.task.WebTaskHelper;
import com.galvonex.web.ui.AppWebLoader;
import com.galvonex.web.view.PageUrlHolder;
import com.galvonex.web.view.WebViewHost;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.SchemeRouter;
import app.util.ScreenshotUtils;
import app.util.SystemUtils;

import app.appcenter.router.AppCenterFacade;
import config.AppContextHolder;
import appcenter.AppEntityLoader;
import id.MiniAppConstants;
import jsbridge.JsResponse;
import jscallback.NavBarStyleCallback;
import jscallback.NavigationBar;
import jscallback.PageStateCallback;
import webbridge.ChangeNavBarStyleHandler;
import log.Logger;
import miniappmenu.MiniAppEventListener;
import screenshot.RecordScreenshotsInfoOperation;
import events.EventListener;

public class MiniAppWebController implements AppWebLoader.WebViewCallback {

    private static final String LOG_TAG = "n";

    /**
     * Resolved once, when the class loads, from the application context. parseColor passes it as
     * the default for color strings from the page.
     */
    public static final int BACKGROUND_COLOR = AppContextHolder.getContext().getResources().getColor(R.color.bg1);

    private final FragmentActivity activity;
    private final WebViewHost webController;
    private final MiniAppHelper presenter;

    /**
     * The fields from here to customNavBar are null or false until attachViews runs. Most methods
     * dereference them without checking.
     */
    private RelativeLayout rootLayout;
    private ViewGroup contentLayout;
    private MiniAppTitleBar2 navBar;
    private MiniAppParams miniAppParams;

    /**
     * The share title, share icon and page data are handed to the more-menu dialog each time it
     * opens. jsCallback is the bridge response that the menu's event listener answers.
     */
    private String shareTitle;
    private Bitmap shareIcon;
    private JSONObject pageData;
    private JsResponse jsCallback;
    private String homeUrl;
    /**
     * Set by goHome and requestClearHistory. The next history update for a URL other than
     * about:blank consumes it.
     */
    private boolean needClearHistory;

    private final ScreenShotListener screenShotListener = new ScreenShotListener();
    /**
     * Passed to the JS bridge in bindParams as the handler for navigation bar requests from the
     * page.
     */
    public NavBarHandler navBarHandler = new NavBarHandler();
    private boolean customNavBar;
    private final PageStateHandler pageStateHandler = new PageStateHandler();
    private final HelpLinkHandler helpLinkHandler = new HelpLinkHandler();
    private final CallbackIdHolder callbackIdHolder = new CallbackIdHolder();
    private final AppInfoHolder appInfoHolder = new AppInfoHolder();
    /**
     * Only attachViews sets this to true. Until then, bindParams and finishWithResult return
     * without doing anything.
     */
    private boolean ready = false;

    public MiniAppWebController(FragmentActivity activity, MiniAppHelper presenter) {
        this.activity = activity;
        this.presenter = presenter;
        this.webController = presenter.getWebControl();
    }

    /**
     * Back and home start hidden. Back reappears only when onHistoryUpdated finds that the WebView
     * can go back. The title size comes from getDimensionPixelSize, so it is a pixel value.
     */
    private void setupNavBar() {
        navBar.setBackBtnVisibility(View.GONE);
        navBar.setBackBtnClickListener(this::onBackClick);
        navBar.setHomeBtnVisibility(View.GONE);
        navBar.setHomeBtnClickListener(this::goHome);
        navBar.setCloseBtnClickListener(this::onCloseClick);
        navBar.setMoreBtnClickListener(this::showMoreMenu);
        navBar.setTitleTextSize(0, activity.getResources().getDimensionPixelSize(R.dimen.common_font_fs1));
        navBar.setTitleClickListener(this::onTitleClick);
    }

    private void goHome(View v) {
        Logger.info(LOG_TAG, "goHome  homeUrl = " + homeUrl);
        // The flag is raised before loading so that the home page's history entry wipes the
        // earlier stack. The back button then hides because canGoBack is false after clearHistory.
        needClearHistory = true;
        webController.getWebView().loadUrl(homeUrl);
        navBar.setHomeBtnVisibility(View.GONE);
    }

    private void onCloseClick(View v) {
        // A MiniAppActivity decides for itself whether to finish or move to the back; any other
        // activity is finished.
        if (activity instanceof MiniAppActivity) {
            ((MiniAppActivity) activity).finishOrMoveToBack();
        } else {
            activity.finish();
        }
    }

    private void showMoreMenu(View v) {
        if (activity == null) {
            return;
        }
        MiniAppBottomDialog.Params p;
        // The help entry is offered when either app info with fConfig or a help link from the
        // bridge is present. This matches the two paths the "help" event tries.
        p = new MiniAppBottomDialog.Params(shareTitle, shareIcon, pageData, appInfoHolder.hasAppInfo() || helpLinkHandler.hasHelpLink(), customNavBar);
        MiniAppBottomDialog.Factory dialog = MiniAppBottomDialog.FACTORY;
        dialog.newInstance(p, eventListener).showNow(activity.getSupportFragmentManager(), dialog.getFragmentTag());
    }

    /**
     * With true, the BELOW rule is cleared (anchor 0), so the content fills the space under a
     * transparent bar. With false, the content sits below the bar, which gets the fc6 color. The
     * layout change applies only when the content uses RelativeLayout params; otherwise only the
     * color changes.
     */
    private void applyNavBarStyle(boolean keepStatusBar) {
        if (contentLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            if (keepStatusBar) {
                lp.addRule(RelativeLayout.BELOW, 0);
            } else {
                lp.addRule(RelativeLayout.BELOW, navBar.getView().getId());
            }
            contentLayout.setLayoutParams(lp);
        }
        if (keepStatusBar) {
            navBar.setNavigationBarColor(Color.TRANSPARENT);
        } else {
            navBar.setNavigationBarColor(activity.getResources().getColor(R.color.fc6));
        }
    }

    public void setShareInfo(String title, Bitmap icon) {
        this.shareTitle = title;
        this.shareIcon = icon;
    }

    public void finishWithResult() {
        if (!ready) {
            return;
        }
        // RESULT_OK is set even when both extras are skipped. The callback id starts as "", so the
        // extra is added only after the bridge has supplied an id.
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(miniAppParams.getAppId())) {
            intent.putExtra("light_app_id", miniAppParams.getAppId());
        }
        if (!TextUtils.isEmpty(callbackIdHolder.callbackId)) {
            intent.putExtra("extra_light_app_call_back_identify", callbackIdHolder.callbackId);
        }
        activity.setResult(Activity.RESULT_OK, intent);
    }

    public void bindParams(MiniAppParams params) {
        if (!ready) {
            return;
        }
        // miniAppParams must be assigned before TitleUpdater is created below, because that
        // class's field initializer reads it.
        this.miniAppParams = params;
        this.navBar.setMiniAppParams(params);

        applyNavBarStyle(false);
        setupNavBar();

        navBar.setFullScreenBar(activity);
        navBar.setTitleText(params.getTitle());

        // The title may change from page text only in the cases TitleUpdater allows.
        webController.attachUrlHolder(new TitleUpdater());

        // The listener stays registered on the shared ScreenShotModel until releaseScreenShot
        // removes it.
        ScreenShotModel.getInstance().addListener(screenShotListener);

        // The bridge receives the handler objects that bridge operations call back into.
        // Navigation bar style changes go to ToolbarStyleListener.
        webController.getJsBridge()
                .withParams(navBarHandler
                        , new ScreenShotSwitchListener()
                        , pageStateHandler
                        , new OrientationListener()
                        , helpLinkHandler
                        , callbackIdHolder)
                .registerOperation(ChangeNavBarStyleHandler.class, new ToolbarStyleListener());

        webController.registerListener(new EventListener() {
            @Override
            public void onPageStarted(String url) {
                Logger.info(LOG_TAG, "onPageStarted = " + url);
                // Each new page starts with no back-key handlers, so a handler left by the
                // previous page cannot swallow the back key.
                pageStateHandler.resetState();
            }

            @Override
            public void onHistoryUpdated(String url) {
                Logger.info(LOG_TAG, "doUpdateVisitedHistory = " + url +";canGoBack="+webController.getWebView().canGoBack());
                // about:blank is skipped so that the clear happens once the real page enters
                // history. The flag is then reset, so later navigation keeps its history.
                if (needClearHistory && !"about:blank".equals(url)) {
                    Logger.info(LOG_TAG, "WebView clearHistory");
                    webController.getWebView().clearHistory();
                    needClearHistory = false;
                }
                navBar.setHomeBtnVisibility(View.GONE);
                // Back visibility is recalculated on every history update, after any clear, so it
                // reflects the current stack.
                navBar.setBackBtnVisibility(webController.getWebView().canGoBack() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageFinished(String url) {
               Logger.info(LOG_TAG, "onPageFinished = " + url);
            }
        });
    }

    /**
     * Must run before bindParams. The custom flag is later passed to the more-menu dialog.
     */
    public void attachViews(RelativeLayout root, ViewGroup content, MiniAppTitleBar2 bar, boolean custom) {
        this.rootLayout = root;
        this.contentLayout = content;
        this.navBar = bar;
        this.customNavBar = custom;
        this.ready = true;
    }

    private void onBackClick(View v) {
        activity.onBackPressed();
    }

    private void onTitleClick(View v) {
        // The callback reports an overshoot count. Only a count above 1 raises the title
        // double-click event to the page; a single tap does nothing.
        SystemUtils.scheduleOvershoot(v, 300, new SystemUtils.OvershootCallback() {
            @Override
            public void onOvershootStart(View view, int overshoot) {
            }

            @Override
            public void onOvershootEnd(View view, int overshoot) {
                if (overshoot > 1) {
                    webController.getJsBridge().onEvent(JsEvent.TITLE_DOUBLE_CLICK, null);
                }
            }
        });
    }


    /**
     * Pairs with the registration in bindParams.
     */
    public void releaseScreenShot() {
        ScreenShotModel.getInstance().removeListener(screenShotListener);
    }

    public void requestClearHistory() {
        needClearHistory = true;
    }

    protected int parseColor(String value) {
        return ColorUtil.parseColorOr(value, BACKGROUND_COLOR);
    }

    public void setHomeUrl(String url) {
        this.homeUrl = url;
    }

    @Override
    public void onUrlReady(String url) {
    }

    @Override
    public void onLoadStart() {
        appInfoHolder.loadAppInfo();
    }

    @Override
    public void onTitleBarColor(String color) {
    }

    private final MiniAppEventListener eventListener = new MiniAppEventListener() {
        @Override
        public void onCallback(String callbackId) {
            if (jsCallback == null || TextUtils.isEmpty(callbackId)) {
                return;
            }
            JSONObject object = new JSONObject();
            try {
                object.put("callbackId", callbackId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsCallback.respond(object);
        }

        @Override
        public void onEvent(String eventName, String callbackId) {
            if (jsCallback != null && !TextUtils.isEmpty(callbackId)) {
                JSONObject object = new JSONObject();
                try {
                    object.put("callbackId", callbackId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsCallback.respond(object);
            }
            // Built-in actions run only for the names below. "help" acts only when no callback id
            // came with it. It opens the app detail page if app info is usable, and falls back to
            // the stored help link otherwise.
            switch (eventName) {
                case "help":
                    if (TextUtils.isEmpty(callbackId)) {
                        if (appInfoHolder.openAppDetail()) {
                            return;
                        }
                        helpLinkHandler.openHelp();
                    }
                    break;
                case "reload":
                    // The cached menu for this app id is cleared before the presenter finishes, so
                    // the menu is rebuilt rather than reused.
                    MiniAppMenuCache.getInstance().clear(miniAppParams.getAppId());
                    presenter.finishWithParams();
                    break;
                case "float":
                    // The task is saved and moved to the back only if the float permission check
                    // passes.
                    if (WebTaskHelper.checkFloatPermission(activity, miniAppParams, rootLayout)) {
                        WebTaskHelper.saveFloatTask(miniAppParams, rootLayout, false);
                        activity.moveTaskToBack(true);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private class ToolbarStyleListener implements NavBarStyleCallback {
        @Override
        public void onBarModeChanged(int mode) {
            // Mode 0 selects the full-bleed layout with a transparent bar; any other mode puts the
            // content below a colored bar.
            applyNavBarStyle(mode == 0);
        }
    }

    private class OrientationListener implements RotateUIOperation.OrientationCallback {
        @SuppressLint("SourceLockedOrientationActivity")
        @Override
        public void onOrientation(String mode) {
            // Null, empty and unrecognised modes leave the orientation unchanged.
            if (TextUtils.isEmpty(mode)) {
                return;
            }
            switch (mode) {
                case "portrait":
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
                case "sensor":
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    break;
                case "landscape":
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
            }
        }
    }

    private class ScreenShotListener implements ScreenShotModel.OnScreenShotListener {

        /**
         * False until the page enables it through ScreenShotSwitchListener, so screenshots go
         * unreported by default.
         */
        private boolean enabled;

        @Override
        public void onScreenShot(String filePath) {
            if (enabled) {
                ScreenshotUtils.reportScreenshot(miniAppParams.getAppId(), webController.getWebView().getTitle(), webController.getWebView().getTitle());
            }
        }

    }

    private class ScreenShotSwitchListener implements RecordScreenshotsInfoOperation.Callback {

        @Override
        public void onScreenShotEnabled(boolean recordScreenshotsInfo) {
            screenShotListener.enabled = recordScreenshotsInfo;
        }
    }

    // Lets the page handle the back key when it has registered a handler for it.
    public boolean consumeBackEvent() {
        return pageStateHandler.tryPendingBack();
    }

    /**
     * Holds two flag-and-response pairs set by the page. Only pair A is consulted for the back
     * key, and resetState clears both on each page start.
     */
    private static class PageStateHandler implements PageStateCallback {

        private boolean flagA, flagB;
        private JsResponse callbackA, callbackB;
        private void resetState() {
            flagA = false;
            flagB = false;
            callbackA = null;
            callbackB = null;
        }

        @Override
        public void setCallbackB(boolean used, JsResponse callback) {
            flagB = used;
            callbackB = callback;
        }

        @Override
        public void setCallbackA(boolean used, JsResponse callback) {
            flagA = used;
            callbackA = callback;
        }

        /**
         * When the page registered handler A with its flag set, the page gets a null response and
         * the method returns true so the host skips its default back. The handler is not cleared,
         * so each back press goes to the page until the next page start or until the page clears
         * the flag.
         */
        public boolean tryPendingBack() {
            if (flagA && callbackA != null) {
                callbackA.respond(null);
                return true;
            } else {
                return false;
            }
        }
    }

    private class TitleUpdater implements PageUrlHolder {
        /**
         * True when the app id or the title is missing. While true, page text can replace the
         * title. For example, with app id "x" and an empty title, the first candidate "Orders"
         * becomes the title and the flag turns false, so later text is ignored. With an empty app
         * id, every candidate updates the title.
         */
        private boolean titleLocked = TextUtils.isEmpty(miniAppParams.getAppId()) || TextUtils.isEmpty(miniAppParams.getTitle());
        private boolean isTitleCandidate(String text) {
            // Rejects null, empty, anything starting with "http" (this covers https) and anything
            // with the mini-app URL prefix, so raw URLs never show as titles.
            return text != null && text.length() != 0
                    && !text.startsWith("http")
                    && !text.startsWith(MiniAppConstants.URL_PREFIX);
        }

        @Override
        public void setPageUrl(String url) {
            if (titleLocked && isTitleCandidate(url)) {
                navBar.setTitleText(url);
                titleLocked = TextUtils.isEmpty(miniAppParams.getAppId());
            }
        }
    }

    private static class CallbackIdHolder implements SetCallBackDataOperation.Callback {

        /**
         * Starts as "" so that finishWithResult leaves out the callback extra until an id arrives.
         */
        private String callbackId = "";
        @Override
        public void setCallbackId(String callbackId) {
            this.callbackId = callbackId;
        }
    }

    private class HelpLinkHandler implements SchemeCheckOperation.SchemeChecker {

        private String helpLink;
        @Override
        public boolean check(String url) {
            // When usable app info is already present, the link is refused and not stored.
            // Otherwise the latest link replaces any earlier one and is accepted.
            if (appInfoHolder.hasAppInfo()) {
                return false;
            } else {
                helpLink = url;
                return true;
            }
        }

        void openHelp() {
            if (TextUtils.isEmpty(helpLink)) {
                return;
            }
            SchemeRouter.routeWithCallback(activity, helpLink, null);
        }

        boolean hasHelpLink() {
            return !TextUtils.isEmpty(helpLink);
        }
    }

    private class AppInfoHolder {
        private CsPubAppInfo appInfo;
        boolean openAppDetail() {
            if (!hasAppInfo()) {
                return false;
            }
            AppCenterFacade.getAppDataService().openAppDetail(activity, appInfo);
            return true;
        }

        private void setAppInfo(CsPubAppInfo info) {
            appInfo = info;
        }

        boolean hasAppInfo() {
            // App info counts only when it has loaded and its fConfig flag is true. Until then,
            // help falls back to the link.
            return appInfo != null && appInfo.fConfig;
        }

        void loadAppInfo() {
            // The loader delivers its result through the lambda. A null result keeps hasAppInfo
            // false.
            AppEntityLoader.loadAppInfo(activity, miniAppParams.getAppId(), "1", result -> AppInfoHolder.this.setAppInfo(result));
        }
    }

    class NavBarHandler implements NavigationBar {
        @Override
        public void onPageDataReceived(JSONObject response, JsResponse callback) {
            // Stored for the more-menu dialog and for its listener's replies.
            MiniAppWebController.this.pageData = response;
            MiniAppWebController.this.jsCallback = callback;
        }

        private void applyNavBarColor(String style, String color) {
            // Any style other than "white" is passed as true. The color string goes through
            // parseColor.
            navBar.setNavigationBarColor(!"white".equals(style),
                    parseColor(color));
        }

        private void applyTitle(String color) {
            navBar.setTitleText(color);
        }

        private void applyNavStyle(String style) {
            applyNavBarStyle("custom".equals(style));
        }

        @Override
        public void onNavColorChanged(String style, String color) {
            // Posted to the bar's view so the change runs on the UI thread after the bridge call
            // returns.
            navBar.getView().post(() -> applyNavBarColor(style, color));
        }

        @Override
        public void onNavStyleChanged(String style) {
            navBar.getView().post(() -> applyNavStyle(style));
        }

        @Override
        public void onTitleChanged(String title) {
            navBar.getView().post(() -> applyTitle(title));
        }
    }
}

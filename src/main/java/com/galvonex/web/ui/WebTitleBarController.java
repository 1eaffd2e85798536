/*
 * Controller tied to one WebViewHost. The constructor gives itself to
 * webControl.create().withParams and registers as the host's URL holder; attachTitleBar later
 * wires the bar's buttons. Title, color, visibility and menu requests from the page reach it
 * through the bridge interfaces and take effect only once a bar is attached. Two JsResponse fields
 * hold the page's back and close interception, and a third is the reply channel of a page-defined
 * pop menu. refresh drops both interceptions and rebuilds the bar from WebParams.
 */
package com.galvonex.web.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.HBIS.yzj.R;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.ClosePopOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.CreatePopOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.DefCloseOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.HideTitleOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.ShowTopMenuOperation;
import com.dornemex.xuntong.lightapp.runtime.jsparams.DefHomeMainTitleBarWrapper;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.ShowTopMenuData;
import com.galvonex.ui.view.FellowTopTitlePopupWindow;
import com.galvonex.utils.ColorUtil;
import com.galvonex.web.view.FullWebView;
import com.galvonex.web.view.PageUrlHolder;
import com.galvonex.web.view.WebViewHost;
import com.melvenix.android.dailog.ShareOtherDialog;
import com.melvenix.android.domain.ShareParams;
import com.melvenix.android.ui.view.TitleBar;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.web.menu.OrganMenuPopup;
import jsapi.TopTitleBar;
import jsbridge.JsResponse;
import webhost.InterceptHandler;
import webhost.TitleBarHandler;
import webhost.TitleBarView;

/**
 * The title bar of a web page and what the page may do with it through the bridge: its title (the
 * page's own unless the screen was opened with one), hiding it, the back key (defback), the
 * buttons of a page-defined bar, the top menu, and the pop menu behind the "more" button (the
 * default one: forward, refresh, share, open in the browser; or the page's createPop menu).
 */
public class WebTitleBarController implements AppWebLoader.WebViewCallback, PageUrlHolder, TitleBarView,
        TitleBarHandler, InterceptHandler, TopTitleBar, HideTitleOperation.TitleHider,
        ClosePopOperation.Closer, CreatePopOperation.PopMenuHost, DefCloseOperation.CloseInterceptor {

    private final WebViewHost<? extends FullWebView> webControl;
    private TitleBar titleBar;
    private WebParams params;
    private String currentUrl;
    private WebPopMenu popMenu;
    /**
     * Reply channel of the page's createPop menu. It is null for the default menu, so
     * answerPopMenu then sends nothing.
     */
    private JsResponse popMenuResponse;
    /**
     * Non-null while the page intercepts the back key: handleBack sends it an event instead of
     * letting back go on.
     */
    private JsResponse interceptResponse;
    /**
     * Non-null while the page intercepts close: the close button sends it an event instead of
     * finishing the activity.
     */
    private JsResponse closeResponse;
    private OrganMenuPopup menuPopup;
    private FellowTopTitlePopupWindow topMenu;

    public WebTitleBarController(WebViewHost<? extends FullWebView> webControl) {
        this.webControl = webControl;
        webControl.create().withParams(this);
        webControl.attachUrlHolder(this);
    }

    public void attachTitleBar(ViewGroup container, TitleBar titleBar, View titleMaskView) {
        this.titleBar = titleBar;
        // A null bar is stored as it is, so every later bar call returns early.
        if (titleBar == null) {
            return;
        }
        titleBar.setTopLeftClickListener(v -> getActivity().onBackPressed());
        titleBar.setTopRightClickListener(v -> onMoreClick());
        titleBar.getBtn_close().setOnClickListener(v -> onCloseClick());
        titleBar.setBtnClose(View.VISIBLE);
        // Applied here as well as in setWebParams, because params may arrive before or after the
        // bar.
        applyParams();
    }

    public void setWebParams(WebParams params) {
        this.params = params;
        applyParams();
    }

    private void applyParams() {
        // Needs both bar and params, so whichever of attachTitleBar and setWebParams comes second
        // applies them.
        if (titleBar == null || params == null) {
            return;
        }
        if (!TextUtils.isEmpty(params.getTitle())) {
            titleBar.setTopTitle(params.getTitle());
        }
        // isShowMore chooses the default menu, with isShowMenu passed on, or an empty one. Either
        // way a new menu drops any reply channel from the page.
        popMenu = params.isShowMore() ? WebPopMenu.createDefaultMenu(params.isShowMenu()) : WebPopMenu.createEmptyMenu();
        popMenuResponse = null;
        showPopButton();
    }

    private Activity getActivity() {
        return webControl.getBinder().getActivity();
    }

    // ----- loader callbacks -----

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onTitleBarColor(String color) {
        if (titleBar != null && !TextUtils.isEmpty(color)) {
            // The bg1 resource color is passed to parseColorOr as its fallback, and an empty color
            // leaves the background as it is.
            titleBar.setTitlebarBackground(ColorUtil.parseColorOr(color, getActivity().getResources().getColor(R.color.bg1)));
        }
    }

    @Override
    public void onUrlReady(String url) {
        currentUrl = url;
    }

    /** The page's title, shown unless the screen was opened with a title of its own. */
    @Override
    public void setPageUrl(String title) {
        // The page's title is shown when there are no params yet or they have no title. setTitle
        // below has no such check, so an explicit setTitle from the page replaces even an opening
        // title.
        if (titleBar != null && (params == null || TextUtils.isEmpty(params.getTitle()))) {
            titleBar.setTopTitle(title);
        }
    }

    // ----- what pages do with the bar -----

    @Override
    public void setTitle(String title) {
        if (titleBar != null) {
            titleBar.setTopTitle(title);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        if (titleBar != null) {
            titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void hide() {
        setVisible(false);
    }

    @Override
    public void refresh() {
        // Clearing both responses ends any back or close interception before the bar is rebuilt.
        interceptResponse = null;
        closeResponse = null;
        applyParams();
    }

    @Override
    public void setTitleBar(DefHomeMainTitleBarWrapper bar) {
        if (titleBar == null) {
            return;
        }
        if (bar.title != null) {
            titleBar.setTopTitle(bar.title);
        }
        // Only the first right item is used. It takes over the right button's text and click until
        // showPopButton sets them again.
        if (bar.rightItems != null && !bar.rightItems.isEmpty()) {
            DefHomeMainTitleBarWrapper.Item item = bar.rightItems.get(0);
            titleBar.setRightBtnText(item.text);
            titleBar.setRightBtnStatus(View.VISIBLE);
            titleBar.setTopRightClickListener(v -> bar.onItemClick(item));
        }
    }

    @Override
    public void intercept(boolean intercept, JsResponse response) {
        // Turning interception off answers the page with success at once. Turning it on keeps the
        // response for handleBack to use on each back press.
        interceptResponse = intercept ? response : null;
        if (!intercept) {
            response.success(null);
        }
    }

    @Override
    public void interceptClose(boolean intercept, JsResponse response) {
        closeResponse = intercept ? response : null;
        if (!intercept) {
            response.success(null);
        }
    }

    /** Close goes to the page while it intercepts it; otherwise it ends the screen. */
    private void onCloseClick() {
        // While the page intercepts close, the button only notifies it, and the page decides what
        // to do.
        if (closeResponse != null) {
            closeResponse.notifyData(new JSONObject());
        } else {
            getActivity().finish();
        }
    }

    /** Back goes to the page while it intercepts it. */
    public boolean handleBack() {
        // true tells the caller that back was consumed; false lets normal back handling go on.
        if (interceptResponse != null) {
            interceptResponse.notifyData(new JSONObject());
            return true;
        }
        return false;
    }

    @Override
    public void showMenu(List<ShowTopMenuData.ShowTopMenuItem> items, ShowTopMenuOperation.MenuCallback callback) {
        if (titleBar == null) {
            return;
        }
        // One popup window is created and reused, and each call replaces its items and its click
        // handler.
        if (topMenu == null) {
            topMenu = new FellowTopTitlePopupWindow(getActivity());
        }
        topMenu.setMenuData(items);
        topMenu.setOnMenuItemClickListener(item -> {
            topMenu.dismiss();
            callback.onMenuSelected(item);
        });
        topMenu.showAsDropDown(titleBar);
    }

    @Override
    public void setPopMenu(WebPopMenu menu, JsResponse response) {
        popMenu = menu;
        popMenuResponse = response;
        showPopButton();
    }

    @Override
    public void close() {
        // Closes any open popup and installs an empty menu, which hides the right button through
        // showPopButton.
        dismissPopups();
        popMenu = WebPopMenu.createEmptyMenu();
        popMenuResponse = null;
        showPopButton();
    }

    // ----- the pop menu -----

    private void showPopButton() {
        if (titleBar == null || popMenu == null) {
            return;
        }
        // An empty menu hides the right button altogether.
        if (popMenu.isEmpty()) {
            titleBar.setRightBtnStatus(View.GONE);
            return;
        }
        // The button shows the menu's popTitle, or the "more" string when that is empty.
        titleBar.setRightBtnText(TextUtils.isEmpty(popMenu.getPopTitle())
                ? getActivity().getString(R.string.web_menu_more) : popMenu.getPopTitle());
        titleBar.setRightBtnStatus(View.VISIBLE);
        titleBar.setTopRightClickListener(v -> onMoreClick());
    }

    private void onMoreClick() {
        if (popMenu == null || popMenu.isEmpty()) {
            return;
        }
        // A title-only menu has no list: the click goes straight to the page with the title's
        // callback id.
        if (popMenu.isOnlyTitle()) {
            answerPopMenu(popMenu.getPopTitleCallBackId());
            return;
        }
        // Labels and actions grow in step, so one popup position indexes both. The order is page
        // items, then option menu, then built-in entries. For example, two items and menuList
        // [refresh] give three rows, and position 2 reloads the page.
        final List<String> labels = new ArrayList<>();
        final List<Runnable> actions = new ArrayList<>();
        if (popMenu.getItems() != null) {
            for (WebPopMenu.Item item : popMenu.getItems()) {
                labels.add(item.getText());
                actions.add(() -> answerPopMenu(item.getCallBackId()));
            }
        }
        if (popMenu.getOptionMenu() != null) {
            for (WebPopMenu.OptionMenu item : popMenu.getOptionMenu()) {
                labels.add(item.getText());
                actions.add(() -> answerPopMenu(item.getCallBackId()));
            }
        }
        if (popMenu.getMenuList() != null) {
            for (String menu : popMenu.getMenuList()) {
                // Names with no built-in action are left out, so builtInLabel's default never
                // labels an unknown name.
                Runnable action = builtInAction(menu);
                if (action != null) {
                    labels.add(getActivity().getString(builtInLabel(menu)));
                    actions.add(action);
                }
            }
        }
        // When nothing is left to show, no popup opens and any current popup stays as it is.
        if (labels.isEmpty()) {
            return;
        }
        // Any earlier popup is closed before the field is replaced, so it cannot be left open with
        // no reference.
        dismissPopups();
        menuPopup = new OrganMenuPopup(getActivity(), labels);
        menuPopup.setOnItemClickListener((parent, view, position, id) -> {
            menuPopup.dismiss();
            actions.get(position).run();
        });
        menuPopup.showAsDropDown(titleBar.getTopRightBtn(), 0, 0);
    }

    private void answerPopMenu(String callBackId) {
        // With no reply channel (the default menu), clicks on page items are dropped.
        if (popMenuResponse == null) {
            return;
        }
        try {
            popMenuResponse.notifyData(new JSONObject().put("callBackId", callBackId));
        } catch (JSONException e) {
            popMenuResponse.fail(e.getMessage());
        }
    }

    private Runnable builtInAction(String menu) {
        switch (menu) {
            case WebPopMenu.MENU_REFRESH:
                return () -> webControl.getWebView().reload();
            case WebPopMenu.MENU_OPEN_WITH_BROWSER:
                return this::openWithBrowser;
            case WebPopMenu.MENU_SHARE:
                return () -> share(null);
            case WebPopMenu.MENU_FORWARD:
                return () -> share("forward");
            default:
                return null;
        }
    }

    private static int builtInLabel(String menu) {
        switch (menu) {
            case WebPopMenu.MENU_REFRESH:
                return R.string.web_menu_refresh;
            case WebPopMenu.MENU_OPEN_WITH_BROWSER:
                return R.string.web_menu_open_with_browser;
            case WebPopMenu.MENU_SHARE:
                return R.string.web_menu_share;
            default:
                // The default covers MENU_FORWARD, because builtInAction has already filtered out
                // every other name.
                return R.string.web_menu_forward;
        }
    }

    private String pageUrl() {
        String url = webControl.getWebView().getUrl();
        // Uses the web view's current URL first, and falls back to the last URL the loader
        // reported.
        return TextUtils.isEmpty(url) ? currentUrl : url;
    }

    private void openWithBrowser() {
        String url = pageUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            // ACTION_VIEW throws when no app can handle the URL, and the catch below swallows
            // that.
            getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (RuntimeException e) {
            // no browser on the device
        }
    }

    /** Shares the page as a link (or what the page's shareData says); way "forward" sends it to a chat. */
    private void share(String way) {
        ShareParams shareParams = new ShareParams();
        shareParams.shareType = 3;
        WebPopMenu.ShareData data = popMenu == null ? null : popMenu.getShareData();
        // Share data replaces the page title and URL only where its fields are non-null. The
        // description, logo and app name are taken from share data as they are, even when null.
        // Without share data, the content is the page URL.
        shareParams.shareTitle = data != null && data.getTitle() != null ? data.getTitle() : webControl.getWebView().getTitle();
        shareParams.shareContent = data != null ? data.getDescription() : pageUrl();
        shareParams.shareUrl = data != null && data.getUrl() != null ? data.getUrl() : pageUrl();
        shareParams.shareIconUrl = data != null ? data.getAppLogo() : null;
        shareParams.shareAppName = data != null ? data.getAppName() : null;
        ShareOtherDialog dialog = new ShareOtherDialog(getActivity());
        // way is null for a plain share and "forward" for the forward entry.
        dialog.setShareWay(way);
        dialog.share(shareParams);
    }

    private void dismissPopups() {
        if (menuPopup != null) {
            menuPopup.dismiss();
        }
        // topMenu is dismissed only while it is showing; menuPopup is dismissed with no such
        // check.
        if (topMenu != null && topMenu.isShowing()) {
            topMenu.dismiss();
        }
    }

    public void onPause() {
        dismissPopups();
    }

    public void onStop() {
        dismissPopups();
    }

    public void onDestroy() {
        dismissPopups();
        // Clearing these responses keeps back presses and pop-menu clicks from reaching the page
        // after the screen is destroyed.
        interceptResponse = null;
        popMenuResponse = null;
    }
}

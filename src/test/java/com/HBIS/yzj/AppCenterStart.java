package com.HBIS.yzj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornemex.eas.eclite.model.Me;
import com.galvonex.newappcenter.dao.AppCenterDaoHelper;
import com.galvonex.newappcenter.ui.manage.AppManageActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.ui.homemain.BaseFragmentHomeMainFeature;
import com.melvenix.android.ui.homemain.menu.MenuType;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import appserver.AppServer;

/**
 * The app-center tests' start: the seed (the test's tables, plus the account and the company's bottom
 * menu with the Apps and Workbench tabs) in the server stand-in, the person signed in through
 * AppStart, and the app center's post-login sync done (the seed's first app is in the local store).
 */
public final class AppCenterStart {

    static final String ACCOUNT = "{\"userName\":\"13800000001\",\"phone\":\"13800000001\",\"password\":\"secret-1\","
            + "\"userId\":\"u1\",\"name\":\"Ann Lee\",\"eid\":\"100\",\"openId\":\"o-ann\"}";
    static final String MENUS = "[{\"type\":\"message\",\"title\":\"Messages\",\"selected\":true},"
            + "{\"type\":\"application\",\"title\":\"Apps\"},{\"type\":\"workbench\",\"title\":\"Workbench\"}]";

    static HomeMainFragmentActivity signIn(String seed) throws Exception {
        JSONObject tables = new JSONObject(seed);
        tables.put("accounts", new JSONArray().put(new JSONObject(ACCOUNT)));
        tables.put("homeMenus", new JSONArray(MENUS));
        // The server outlives a test of the class: each test starts from its own seed
        AppServer server = AppServer.start(null);
        JSONArray names = tables.names().put("appOrder");
        for (int i = 0; i < names.length(); i++) {
            JSONArray rows = server.store().table(names.getString(i));
            while (rows.length() > 0) {
                rows.remove(0);
            }
        }
        HomeMainFragmentActivity home = AppStart.signIn(tables.toString(), "13800000001", "secret-1");
        JSONArray apps = tables.optJSONArray("apps");
        if (apps != null && apps.length() > 0) {
            String first = apps.getJSONObject(0).getString("appId");
            AppStart.waitFor(() -> AppCenterDaoHelper.getAppById(first) != null);
        }
        return home;
    }

    /**
     * For the contacts tests that still open their screen directly (FrequentContactsTest,
     * PersonPickersTest): the server stand-in with the seed, the app pointed at it, and the signed-in
     * user as login stores it.
     */
    static AppServer start(String seed) throws Exception {
        Me me = new Me();
        me.id = "u1";
        me.userId = "u1";
        me.name = "Ann";
        me.open_eid = "e1";
        Me.put(me);
        Me.putOpenInfo(me);
        return AppStart.server(seed);
    }

    /**
     * The app center's menu as a person opens it: the Apps tab, then the menu in the tab's title bar;
     * returns the menu's content.
     */
    static View appCenterMenu(HomeMainFragmentActivity home) throws Exception {
        tapTab(home, "Apps");
        BaseFragmentHomeMainFeature[] tab = {null};
        AppStart.waitFor(() -> (tab[0] = (BaseFragmentHomeMainFeature) home.getSupportFragmentManager()
                .findFragmentByTag(MenuType.APPLICATION.getStaticKey())) != null && tab[0].isResumed());
        tab[0].getCommonTitleBar().getHomeMainTitleHolder().getMenuAnchor().performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** App management as an app admin opens it from the app center's menu. */
    static AppManageActivity manageApps(HomeMainFragmentActivity home) throws Exception {
        appCenterMenu(home).findViewById(R.id.ll_manage).performClick();
        return Robolectric.buildActivity(AppManageActivity.class,
                AppStart.nextStarted(home, AppManageActivity.class)).setup().get();
    }

    /** A person's tap on the main screen's bottom tab with this title. */
    static void tapTab(HomeMainFragmentActivity home, String title) throws Exception {
        View[] tab = {null};
        AppStart.waitFor(() -> (tab[0] = find(home.getTabMenuView(), title)) != null);
        tap(tab[0]);
    }

    /**
     * A person's tap on what shows the view: a click on the item holding it, or, in a list that takes
     * its taps from touches (an item touch listener), a touch down and up on the view's place in the list.
     */
    static void tap(View view) {
        View item = view;
        while (!item.hasOnClickListeners() && !(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        if (item.hasOnClickListeners()) {
            item.performClick();
            return;
        }
        RecyclerView list = (RecyclerView) item.getParent();
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0);
        list.dispatchTouchEvent(down);
        list.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    /** Waits until the view shows the text; returns the view showing it (null when it never does). */
    static View waitForText(View root, String text) throws Exception {
        View[] found = {null};
        AppStart.waitFor(() -> (found[0] = find(root, text)) != null);
        return found[0];
    }

    /** The shown view showing exactly this text, or null. */
    public static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The screen that a started intent names, created and shown. */
    @SuppressWarnings("unchecked")
    static Activity open(Intent started) throws Exception {
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(
                started.getComponent().getClassName()), started).setup().get();
    }

    /** The web view that a screen shows, or null. */
    public static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

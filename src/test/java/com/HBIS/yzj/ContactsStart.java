package com.HBIS.yzj;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.galvonex.contact.xtuserinfo.XTUserInfoFragmentNewActivity;

import com.galvonex.newappcenter.dao.AppCenterDaoHelper;
import com.galvonex.web.JsBridgeTest;
import com.galvonex.web.ui.WebActivity;
import com.melvenix.android.dao.PersonCacheDao;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import appcenter.AppCenterLauncher;
import ui.web.WebPage;

/**
 * The start of the contacts jobs: signed in as Ann Lee (u1) on a company of two departments, the main
 * screen's contact sync having brought the colleagues into the local store.
 */
public final class ContactsStart {

    static final String SEED = "{\"accounts\":[{\"userName\":\"13800000001\",\"phone\":\"13800000001\","
            + "\"password\":\"secret-1\",\"userId\":\"u1\",\"name\":\"Ann Lee\",\"eid\":\"100\",\"openId\":\"o-ann\"}],"
            + "\"orgs\":[{\"id\":\"o1\",\"name\":\"Acme\"},{\"id\":\"o2\",\"name\":\"Design\",\"parentId\":\"o1\"}],"
            + "\"persons\":[{\"personId\":\"u1\",\"name\":\"Ann Lee\",\"orgId\":\"o1\",\"oid\":\"o-ann\",\"jobTitle\":\"Manager\",\"jobId\":\"j-manager\",\"orgUserType\":1},"
            + "{\"personId\":\"p2\",\"name\":\"Wang Fang\",\"orgId\":\"o1\",\"oid\":\"o-wang\",\"jobTitle\":\"Engineer\",\"jobId\":\"j-engineer\",\"defaultPhone\":\"13800000002\"},"
            + "{\"personId\":\"p3\",\"name\":\"Li Lei\",\"orgId\":\"o2\",\"oid\":\"o-li\",\"jobTitle\":\"Designer\",\"jobId\":\"j-designer\"}],"
            + "\"jobs\":[{\"jobId\":\"j-manager\",\"jobName\":\"Manager\"},{\"jobId\":\"j-engineer\",\"jobName\":\"Engineer\"},"
            + "{\"jobId\":\"j-designer\",\"jobName\":\"Designer\"}],"
            + "\"remarks\":[{\"owner\":\"u1\",\"personId\":\"p3\",\"remark\":\"Lei from design\",\"updateTime\":1}],"
            + "\"statuses\":[{\"personId\":\"p2\",\"status\":\"On leave\",\"type\":\"custom\",\"updateTime\":1}]}";

    /** SEED with a light app whose page asks for the pickers. */
    static final String SEED_WITH_PAGE = SEED.substring(0, SEED.length() - 1)
            + ",\"apps\":[{\"appId\":\"5004\",\"appName\":\"Staffing\",\"appType\":2,\"categoryId\":1,"
            + "\"categoryName\":\"Office\",\"gseq\":1,\"seq\":1,\"webUrl\":\"/web/page?id=staffing\"}],"
            + "\"webPages\":[{\"id\":\"staffing\",\"title\":\"Staffing\",\"html\":\"<html><body>Staffing</body></html>\"}]}";

    private ContactsStart() {
    }

    /** Signed in on SEED_WITH_PAGE, the app opened as the app center opens it when it is tapped. */
    static WebActivity openPage() throws Exception {
        return openPage(SEED_WITH_PAGE);
    }

    /** The same on a seed that holds SEED_WITH_PAGE's app. */
    static WebActivity openPage(String seed) throws Exception {
        HomeMainFragmentActivity home = AppStart.signIn(seed, "13800000001", "secret-1");
        assertTrue(AppStart.waitFor(() -> AppCenterDaoHelper.getAppById("5004") != null));
        AppCenterLauncher.INSTANCE.openApp(home, AppCenterDaoHelper.getAppById("5004"));
        WebActivity page = Robolectric.buildActivity(WebActivity.class, AppStart.nextStarted(home, WebActivity.class))
                .setup().get();
        assertTrue(AppStart.waitFor(() -> webPage(page.findViewById(R.id.act_web_task_fl_wv)) != null));
        return page;
    }

    static WebPage webPage(View view) {
        if (view instanceof WebPage) {
            return (WebPage) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebPage found = webPage(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The page's call by name, as its script makes it: AndroidInterface.call("xuntong:NAME:cb:PARAMS"). */
    static void call(WebPage page, String name, String params) throws Exception {
        JsBridgeTest.call((WebView) page, "xuntong:" + name + ":cb:" + Uri.encode(params));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the page's activity started for a result, once the call's operation (on the page's thread pool) has. */
    static ShadowActivity.IntentForResult opened(Activity from, Class<? extends Activity> screen) throws Exception {
        ShadowActivity.IntentForResult[] opened = {null};
        boolean found = AppStart.waitFor(() -> (opened[0] = shadowOf(from).getNextStartedActivityForResult()) != null
                && opened[0].intent.getComponent() != null && screen.getName().equals(opened[0].intent.getComponent().getClassName()));
        if (!found) {
            throw new AssertionError("the page's call opened no " + screen.getName());
        }
        return opened[0];
    }

    /** The data of the page's last answer, xunTongBridge.callback("cb", RESULT). */
    static JSONObject answer(WebPage page) throws Exception {
        return JsBridgeTest.answer((WebView) page, "cb").getJSONObject("data");
    }

    /** The main screen once the sync has stored the colleagues. */
    static HomeMainFragmentActivity signIn() throws Exception {
        HomeMainFragmentActivity home = AppStart.signIn(SEED, "13800000001", "secret-1");
        assertTrue(AppStart.waitFor(() -> PersonCacheDao.getInstance().getColleaguesByLetter().size() == 3));
        return home;
    }

    /** Taps the main screen's tab with this title. */
    static void tapTab(HomeMainFragmentActivity home, String title) throws Exception {
        RecyclerView tabs = home.findViewById(R.id.footer_grid_menu);
        layout(tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (AppStart.texts(tabs.getChildAt(i)).contains(title)) {
                tabs.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no tab " + title + " in " + AppStart.texts(tabs));
    }

    /** Taps this colleague in the CONTACTS tab's A-Z list; returns the profile that the tap opens. */
    static Intent openProfile(HomeMainFragmentActivity home, String name) throws Exception {
        tapTab(home, home.getString(R.string.shell_tab_contacts));
        assertTrue(AppStart.waitFor(() -> {
            Fragment tab = home.getSupportFragmentManager().findFragmentByTag("contacts");
            if (tab == null || tab.getView() == null) {
                return false;
            }
            layout(tab.getView());
            return AppStart.texts(tab.getView()).contains(name);
        }));
        ListView list = home.getSupportFragmentManager().findFragmentByTag("contacts").getView().findViewById(R.id.colleague_list);
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (AppStart.texts(row).contains(name)) {
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                break;
            }
        }
        return AppStart.nextStarted(home, XTUserInfoFragmentNewActivity.class);
    }

    /** The row of the list that shows this text. */
    static View rowWith(RecyclerView list, String text) {
        for (int i = 0; i < rows(list); i++) {
            if (AppStart.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + AppStart.texts(list));
    }

    /** The rows the list shows once laid out. */
    static int rows(RecyclerView list) {
        layout(list);
        return list.getChildCount();
    }

    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}

package com.galvonex.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.galvonex.newappcenter.dao.AppCenterDaoHelper;
import com.galvonex.web.ui.WebActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.ui.view.TitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appcenter.AppCenterLauncher;
import appserver.AppServer;

/**
 * Job 1, web page: a light app tapped in the app center opens WebActivity with the app's name in its
 * title bar. While the server has no page for the app, the page's access fails and the retry view
 * shows; once the server has it, a tap on retry loads the page the server serves.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    static final String ACCOUNT = "{\"userName\":\"13800000001\",\"phone\":\"13800000001\",\"password\":\"secret-1\","
            + "\"userId\":\"u1\",\"name\":\"Ann Lee\",\"eid\":\"100\",\"openId\":\"o-ann\"}";

    /** Signs in with the seed and opens the app as the app center does when the person taps it. */
    static WebActivity openApp(String seed, String appId) throws Exception {
        HomeMainFragmentActivity home = AppStart.signIn(seed, "13800000001", "secret-1");
        AppStart.waitFor(() -> AppCenterDaoHelper.getAppById(appId) != null);
        AppCenterLauncher.INSTANCE.openApp(home, AppCenterDaoHelper.getAppById(appId));
        Intent page = AppStart.nextStarted(home, WebActivity.class);
        return Robolectric.buildActivity(WebActivity.class, page).setup().get();
    }

    @Test
    public void appFromTheAppCenterOpensItsPageAndRetriesAFailedLoad() throws Exception {
        String seed = "{\"accounts\":[" + ACCOUNT + "],"
                + "\"apps\":[{\"appId\":\"5001\",\"appName\":\"Expenses\",\"appType\":2,\"categoryId\":1,"
                + "\"categoryName\":\"Office\",\"gseq\":1,\"seq\":1}],"
                + "\"webPages\":[{\"id\":\"expenses\",\"title\":\"Expenses\",\"html\":\"<html><body>Claims</body></html>\"}]}";
        WebActivity page = openApp(seed, "5001");
        assertEquals("Expenses", ((TitleBar) page.findViewById(R.id.titlebar)).getTopTitle());

        View retry = page.findViewById(R.id.act_web_refresh);
        assertTrue("retry view after the failed access", AppStart.waitFor(() -> retry.getVisibility() == View.VISIBLE));
        assertEquals(null, lastUrl(page));

        AppServer.start(null).store().find("apps", "appId", "5001").put("webUrl", "/web/page?id=expenses");
        retry.performClick();
        assertTrue(String.valueOf(lastUrl(page)), AppStart.waitFor(() -> String.valueOf(lastUrl(page))
                .endsWith("/web/page?id=expenses")));
        assertEquals(View.GONE, retry.getVisibility());
    }

    /** The url the page's web view was last told to load. */
    public static String lastUrl(WebActivity page) {
        WebView web = webView(page);
        return web == null ? null : shadowOf(web).getLastLoadedUrl();
    }

    /** The page's web view. */
    static WebView webView(WebActivity page) {
        return find(page.findViewById(R.id.act_web_task_fl_wv));
    }

    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

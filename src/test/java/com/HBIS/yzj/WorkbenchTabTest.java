package com.HBIS.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galvonex.ui.fragment.app.WorkBenchFragment;
import com.galvonex.web.JsBridgeTest;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.ui.homemain.WorkBenchUnReadEvent;
import com.melvenix.android.ui.homemain.menu.MenuType;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 7, the workbench tab: tapped on the main screen, the Workbench tab hosts the portal engine's web
 * view, which loads the portal light app's page from the server; the page's card news marks the workbench unread; the
 * page's own title bar shows in the header and each of its items answers the page.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkbenchTabTest {

    private static final String SEED = "{\"apps\":["
            + "{\"appId\":\"101091520\",\"appName\":\"Portal\",\"appType\":2,\"webUrl\":\"/web/page?id=portal\","
            + "\"categoryId\":1,\"categoryName\":\"Office\",\"gseq\":1,\"seq\":1}],"
            + "\"webPages\":[{\"id\":\"portal\",\"title\":\"Portal\",\"html\":\"<html>portal</html>\"}]}";

    @Test
    public void workbenchTabShowsThePortalPage() throws Exception {
        HomeMainFragmentActivity home = AppCenterStart.signIn(SEED);
        AppCenterStart.tapTab(home, "Workbench");

        WorkBenchFragment[] workbench = {null};
        AppStart.waitFor(() -> (workbench[0] = (WorkBenchFragment) home.getSupportFragmentManager()
                .findFragmentByTag(MenuType.WORKBENCH.getStaticKey())) != null && workbench[0].isResumed());
        ViewGroup container = workbench[0].getView().findViewById(R.id.fag_workbench_web_container);
        WebView[] page = {null};
        AppStart.waitFor(() -> (page[0] = AppCenterStart.webView(container)) != null
                && shadowOf(page[0]).getLastLoadedUrl() != null);
        String url = shadowOf(page[0]).getLastLoadedUrl();
        assertTrue(String.valueOf(url), url != null && url.contains("/web/page?id=portal"));

        // a card of the portal page has news: the workbench's unread mark goes up
        JsBridgeTest.call(page[0], "gardavex://cloudoffice/showCardNotify?callbackId=n1&data=" + Uri.encode("{}"));
        assertTrue(AppStart.waitFor(() -> {
            WorkBenchUnReadEvent unread = EventBus.getDefault().getStickyEvent(WorkBenchUnReadEvent.class);
            return unread != null && unread.mUnReadCount == 1;
        }));

        // the page's own title bar: the header shows its title and item, and a tap on the item answers the page
        JsBridgeTest.call(page[0], "xuntong:defHomeMainTitleBar:h1:" + Uri.encode(
                "{\"title\":\"Harbour desk\",\"rightItems\":[{\"text\":\"Berths\",\"callBackId\":\"b1\"},"
                + "{\"text\":\"Gates\",\"callBackId\":\"g1\"}]}"));
        assertEquals("true", JsBridgeTest.answer(page[0], "h1").getString("success"));
        assertTrue(AppStart.waitFor(() -> "Harbour desk".contentEquals(workbench[0].getCommonTitleBar().getTitle())));
        page[0].evaluateJavascript("seen", null);
        AppStart.tapWhereShown(home.getWindow().getDecorView(), "Berths");
        assertEquals("b1", JsBridgeTest.answer(page[0], "h1").getJSONObject("data").getString("callBackId"));
        page[0].evaluateJavascript("seen", null);
        AppStart.tapWhereShown(home.getWindow().getDecorView(), "Gates");
        assertEquals("g1", JsBridgeTest.answer(page[0], "h1").getJSONObject("data").getString("callBackId"));
    }
}

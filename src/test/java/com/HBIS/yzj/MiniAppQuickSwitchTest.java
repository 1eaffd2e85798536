/*
 * Tests quick switch between a chat's app messages. The seed gives mini app 7001 two pages and two
 * app messages in group g1: m1 points to list.html and m2 to index.html. Routing a miniapp URL
 * with supportFastPreview=1 and the quick-switch group and message parameters (g1, m2) starts the
 * mini-app screen. The test waits for index.html to load and the next button to show. A click on
 * next must then load list.html.
 */
package com.HBIS.yzj;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.SchemeRouter;

/**
 * Job 8, quick switch: a mini app opened from a chat's app message that allows fast preview asks the
 * server for the chat's other messages of the app; its next button flips to the older message's page.
 */
@RunWith(RobolectricTestRunner.class)
public class MiniAppQuickSwitchTest {

    /**
     * Both messages share group g1 and appId 7001; the test expects next to move from m2's page
     * (index.html) to m1's (list.html).
     */
    private static final String SEED = "{\"miniApps\":[{\"appId\":\"7001\",\"pid\":\"9\",\"files\":"
            + "{\"index.html\":\"<html>notes</html>\",\"list.html\":\"<html>list</html>\"}}],"
            + "\"appMsgs\":["
            + "{\"groupId\":\"g1\",\"messageId\":\"m1\",\"appId\":\"7001\",\"title\":\"List\","
            + "\"webpageUrl\":\"gardavex://miniapp?appid=7001&path=list.html\"},"
            + "{\"groupId\":\"g1\",\"messageId\":\"m2\",\"appId\":\"7001\",\"title\":\"Notes\","
            + "\"webpageUrl\":\"gardavex://miniapp?appid=7001&path=index.html\"}]}";

    @Test
    public void nextFlipsToTheChatsOlderAppMessage() throws Exception {
        HomeMainFragmentActivity home = AppCenterStart.signIn(SEED);
        SchemeRouter.route(home, "gardavex://miniapp?appid=7001&path=index.html&supportFastPreview=1"
                + "&_android_web_app_quick_switch_groupId=g1&_android_web_app_quick_switch_msgId=m2");
        Intent opened = AppStart.nextStarted(home, null);
        Activity miniApp = AppCenterStart.open(opened);
        View next = miniApp.findViewById(R.id.tv_next);
        // Both conditions are checked in one wait because the page load and the button's
        // visibility may settle at different times.
        assertTrue("no next button", AppStart.waitFor(() -> loaded(miniApp, "index.html") && next.isShown()));

        next.performClick();
        assertTrue(AppStart.waitFor(() -> loaded(miniApp, "list.html")));
    }

    /**
     * Finds the web view in the screen's view tree and reads the last URL loaded into it. It
     * returns false while no view or URL exists yet, so it is safe to poll. The match is a
     * substring, so for example "miniapp/.../index.html?x=1" counts as "index.html".
     */
    private static boolean loaded(Activity miniApp, String page) {
        WebView web = AppCenterStart.webView(miniApp.getWindow().getDecorView());
        String url = web == null ? null : shadowOf(web).getLastLoadedUrl();
        return url != null && url.contains(page);
    }
}

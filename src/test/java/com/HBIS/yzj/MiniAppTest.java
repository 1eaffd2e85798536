/*
 * Opens a mini app from the Apps tab. The seed lists app 7001 as a mini app and provides its
 * package (pid 9, one index.html). After sign-in the test taps the Apps tab and then the app's
 * name. It opens whatever screen was started and waits for a web view whose last loaded URL
 * contains index.html. Through the JS bridge it then checks that the container reports the seed's
 * appId and appName.
 */
package com.HBIS.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.galvonex.web.JsBridgeTest;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 8, mini-apps: a mini app tapped in the Apps tab opens in the mini-app screen, which checks its
 * package with the server, downloads and installs it, and shows the package's page.
 */
@RunWith(RobolectricTestRunner.class)
public class MiniAppTest {

    /**
     * The same appId 7001 appears in "apps" (the tab entry with miniApp true) and in "miniApps"
     * (the package the server serves).
     */
    private static final String SEED = "{\"apps\":["
            + "{\"appId\":\"7001\",\"appName\":\"Notes\",\"appType\":2,\"miniApp\":true,"
            + "\"categoryId\":1,\"categoryName\":\"Office\",\"gseq\":1,\"seq\":1}],"
            + "\"appTypeGroups\":[{\"id\":\"g1\",\"name\":\"All\",\"appIds\":[\"7001\"]}],"
            + "\"miniApps\":[{\"appId\":\"7001\",\"pid\":\"9\",\"files\":{\"index.html\":\"<html>notes</html>\"}}]}";

    @Test
    public void miniAppOpensFromTheAppsTabWithItsDownloadedPackage() throws Exception {
        HomeMainFragmentActivity home = AppCenterStart.signIn(SEED);
        AppCenterStart.tapTab(home, "Apps");
        AppCenterStart.tap(AppCenterStart.waitForText(home.getWindow().getDecorView(), "Notes"));
        Intent opened = AppStart.nextStarted(home, null);
        Activity miniApp = AppCenterStart.open(opened);

        // A holder array so the polling lambda can keep the web view it found for use after the
        // wait.
        WebView[] page = {null};
        boolean shown = AppStart.waitFor(() -> (page[0] = AppCenterStart.webView(miniApp.getWindow().getDecorView())) != null
                && shadowOf(page[0]).getLastLoadedUrl() != null
                && shadowOf(page[0]).getLastLoadedUrl().contains("index.html"));
        // The failure message names the started screen's class and either the last loaded URL or
        // "no web view", to show which step fell short.
        assertTrue(opened.getComponent().getClassName() + " "
                + (page[0] == null ? "no web view" : shadowOf(page[0]).getLastLoadedUrl()), shown);

        // the page's container keeps the mini app's own id and name
        JsBridgeTest.call(page[0], "xuntong:getMiniAppInfo:m1:" + Uri.encode("{}"));
        // The reply's "data" object carries the info; both expected values come from the seed's
        // "apps" entry.
        JSONObject info = JsBridgeTest.answer(page[0], "m1").getJSONObject("data");
        assertEquals("7001", info.getString("appId"));
        assertEquals("Notes", info.getString("appName"));
    }
}

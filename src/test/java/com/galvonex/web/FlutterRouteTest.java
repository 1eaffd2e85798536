package com.galvonex.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.HBIS.yzj.AppStart;
import com.galvonex.web.ui.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import flutterhost.FlutterPageActivity;

/**
 * The Flutter route gardavex://flutter/route, opened by a light app's page (commonRoute, the route
 * opener the build reaches; GroupFileActions builds the same link, behind TeamConfig.isDisabledFeature(),
 * which is false): FltPageRouteInterceptor turns the link's page and parameters into the "route" that
 * the Flutter host's page opens with.
 */
@RunWith(RobolectricTestRunner.class)
public class FlutterRouteTest {

    @Test
    public void flutterLinkOpensTheFlutterPageWithItsRoute() throws Exception {
        String seed = "{\"accounts\":[" + WebPageTest.ACCOUNT + "],"
                + "\"apps\":[{\"appId\":\"5004\",\"appName\":\"Trips\",\"appType\":2,\"categoryId\":1,"
                + "\"categoryName\":\"Office\",\"gseq\":1,\"seq\":1,\"webUrl\":\"/web/page?id=trips\"}],"
                + "\"webPages\":[{\"id\":\"trips\",\"title\":\"Trips\",\"html\":\"<html><body>Trips</body></html>\"}]}";
        WebActivity activity = WebPageTest.openApp(seed, "5004");
        assertTrue("page loaded", AppStart.waitFor(() -> WebPageTest.lastUrl(activity) != null));
        WebView web = WebPageTest.webView(activity);

        String file = Uri.encode("{\"fileId\":\"f-1\",\"fileName\":\"plan.pdf\",\"groupId\":\"g-1\"}");
        String link = "gardavex://flutter/route?yzj_flt_page=/file/detail&yzj_flt_page_data=" + file;
        JsBridgeTest.call(web, "xuntong:commonRoute:cb1:" + Uri.encode("{\"uri\":\"" + link + "\"}"));

        Intent opened = AppStart.nextStarted(activity, FlutterPageActivity.class);
        FlutterPageActivity page = Robolectric.buildActivity(FlutterPageActivity.class, opened).setup().get();
        assertEquals("/file/detail?yzj_flt_page_data=" + file + "\n",
                AppStart.texts(page.findViewById(android.R.id.content)));
    }
}

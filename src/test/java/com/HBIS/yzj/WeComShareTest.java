package com.HBIS.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.webkit.WebView;

import com.galvonex.web.JsBridgeTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;
import ui.web.WebPage;

/** A light app's page shares to WeCom through the bridge ("shareWXWork"). */
@RunWith(RobolectricTestRunner.class)
public class WeComShareTest {

    /** A share to WeCom asks for the app's WeCom agent (WeCom itself is outside) and answers the page once it is sent. */
    @Test
    public void aWeComShareFindsTheAppsAgent() throws Exception {
        AppServer.start("{\"wecomAgents\":[{\"appId\":\"5004\",\"agentId\":\"1000002\",\"corpId\":\"ww01\","
                + "\"schema\":\"wwauth01\",\"loginUrl\":\"https://work.example.test/login\"}]}");
        WebPage page = ContactsStart.webPage(ContactsStart.openPage().findViewById(R.id.act_web_task_fl_wv));
        ContactsStart.call(page, "shareWXWork", "{\"shareType\":2,\"appId\":\"5004\",\"title\":\"Roster\","
                + "\"webpageURL\":\"https://page.example.test/roster\"}");
        JSONObject answer = JsBridgeTest.answer((WebView) page, "cb");
        assertTrue(answer.toString(), answer.getBoolean("success"));

        // an app with no agent
        JsBridgeTest.call((WebView) page, "xuntong:shareWXWork:cb2:" + Uri.encode("{\"shareType\":1,\"appId\":\"5005\",\"title\":\"Roster\"}"));
        answer = JsBridgeTest.answer((WebView) page, "cb2");
        assertEquals("GetWecomAgentInfoRequest returns empty list", answer.optString("error", answer.toString()));
    }
}

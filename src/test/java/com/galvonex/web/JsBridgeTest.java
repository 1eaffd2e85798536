package com.galvonex.web;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebView;

import com.HBIS.yzj.AppStart;
import com.galvonex.web.ui.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * Job 4, JS bridge: the page of a light app in WebActivity calls the app's "AndroidInterface" object
 * with "xuntong:NAME:CALLBACK:PARAMS"; the call reaches the operation a bridge module (DefaultBridgeModule
 * or SmartAttendanceBridgeModule, loaded as IJsBridgeModule) registers for NAME, and the answer goes back to the page as its callback script.
 * The test plays the page (Robolectric runs no JavaScript).
 */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

    @Test
    public void pageCallIsAnsweredThroughItsCallback() throws Exception {
        String seed = "{\"accounts\":[" + WebPageTest.ACCOUNT + "],"
                + "\"apps\":[{\"appId\":\"5003\",\"appName\":\"Check-in\",\"appType\":2,\"categoryId\":1,"
                + "\"categoryName\":\"Office\",\"gseq\":1,\"seq\":1,\"webUrl\":\"/web/page?id=checkin\"}],"
                + "\"webPages\":[{\"id\":\"checkin\",\"title\":\"Check-in\",\"html\":\"<html><body>Check-in</body></html>\"}]}";
        WebActivity page = WebPageTest.openApp(seed, "5003");
        AppStart.waitFor(() -> WebPageTest.lastUrl(page) != null);
        WebView web = WebPageTest.webView(page);

        // autoSaveSignPhoto, registered by SmartAttendanceBridgeModule: the page turns the switch
        // on, then reads it back.
        call(web, "xuntong:autoSaveSignPhoto:cb1:" + Uri.encode("{\"type\":1,\"turnOn\":true}"));
        String set = awaitScript(web, "\"cb1\"");
        assertTrue(set, set.contains("\"success\":\"true\"") && set.contains("\"turnOn\":true"));
        call(web, "xuntong:autoSaveSignPhoto:cb2:" + Uri.encode("{\"type\":0}"));
        String read = awaitScript(web, "\"cb2\"");
        assertTrue(read, read.contains("\"turnOn\":true"));

        // getNetworkType, registered by DefaultBridgeModule: the phone's network as Android reports it
        // (Robolectric's phone is on a mobile EDGE network).
        call(web, "xuntong:getNetworkType:cb3:" + Uri.encode("{}"));
        String network = awaitScript(web, "\"cb3\"");
        assertTrue(network, network.contains("\"success\":\"true\"") && network.contains("\"network_type\":\"2g\""));

        // A name no bridge module registers is answered with a failure on the page's callback.
        call(web, "xuntong:noSuchApi:cb7:" + Uri.encode("{\"a\":1}"));
        String script = awaitScript(web, "\"cb7\"");
        assertTrue(script, script.startsWith("window.xunTongBridge&&xunTongBridge.callback(\"cb7\","));
        assertTrue(script, script.contains("\"success\":\"false\"") && script.contains("unsupported: noSuchApi"));
    }

    /** What the page's script does: AndroidInterface.call(data) on the object the app added to the web view. */
    public static void call(WebView web, String data) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("AndroidInterface");
        Method call = bridge.getClass().getMethod("call", String.class);
        call.setAccessible(true);
        call.invoke(bridge, data);
    }

    /** The page's last callback script once it is the one for callbackId. */
    public static String awaitScript(WebView web, String callbackId) throws InterruptedException {
        String[] script = {null};
        AppStart.waitFor(() -> (script[0] = shadowOf(web).getLastEvaluatedJavascript()) != null
                && script[0].contains("callback(" + callbackId + ","));
        return String.valueOf(script[0]);
    }

    /** The result of the page's callback for callbackId, xunTongBridge.callback("cb", RESULT). */
    public static JSONObject answer(WebView web, String callbackId) throws Exception {
        String script = awaitScript(web, "\"" + callbackId + "\"");
        return new JSONObject(script.substring(script.indexOf(',') + 1, script.lastIndexOf(')')));
    }
}

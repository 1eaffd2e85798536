package com.HBIS.yzj;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.galvonex.web.sys.SysWebView;
import com.galvonex.web.view.WebInstanceBindingWrapper;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.AppContext;
import app.event.WebJsBridge;
import app.util.ResourceUtils;

/**
 * JS bridge: a page's call reaches WebJsBridge on the "xuntong:" channel, goes to the operation a
 * bridge module (loaded as IJsBridgeModule) registers for its name, and the answer goes back to the
 * page as its callback script. The test plays the page (Robolectric runs no JavaScript).
 */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

    @Test
    public void pageCallIsAnsweredThroughItsCallback() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        ResourceUtils.initResources(app);
        MMKV.initialize(app);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SysWebView page = new SysWebView(activity);
        activity.setContentView(page);
        WebInstanceBindingWrapper binder = new WebInstanceBindingWrapper();
        binder.bindActivity(activity);
        WebJsBridge bridge = new WebJsBridge(activity, page, binder);

        // autoSaveSignPhoto, registered by SmartAttendanceBridgeModule: the page turns the switch
        // on, then reads it back.
        assertTrue(bridge.parse("xuntong:autoSaveSignPhoto:cb1:" + Uri.encode("{\"type\":1,\"turnOn\":true}")));
        String set = awaitScript(page, "\"cb1\"");
        assertTrue(set, set.contains("\"success\":\"true\"") && set.contains("\"turnOn\":true"));
        assertTrue(bridge.parse("xuntong:autoSaveSignPhoto:cb2:" + Uri.encode("{\"type\":0}")));
        String read = awaitScript(page, "\"cb2\"");
        assertTrue(read, read.contains("\"turnOn\":true"));

        // A name no bridge module registers is answered with a failure on the page's callback.
        String params = Uri.encode("{\"a\":1}");
        assertTrue(bridge.parse("xuntong:noSuchApi:cb7:" + params));
        String script = awaitScript(page, "\"cb7\"");
        assertTrue(script, script.startsWith("window.xunTongBridge&&xunTongBridge.callback(\"cb7\","));
        assertTrue(script, script.contains("\"success\":\"false\"") && script.contains("unsupported: noSuchApi"));

        // Anything else is no bridge call: the page loads it as a link.
        assertFalse(bridge.parse("https://example.org/page"));
        bridge.release();
    }

    /** The page's last callback script once it is the one for callbackId. */
    private static String awaitScript(SysWebView page, String callbackId) throws InterruptedException {
        String script = null;
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            script = shadowOf(page).getLastEvaluatedJavascript();
            if (script != null && script.contains("callback(" + callbackId + ",")) {
                return script;
            }
            Thread.sleep(10);
        }
        return String.valueOf(script);
    }
}

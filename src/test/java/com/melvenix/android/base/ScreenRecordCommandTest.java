package com.melvenix.android.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;

import com.HBIS.yzj.AppStart;
import com.galvonex.account.login.activity.TrustedDevicePhoneActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.prefs.PrefsRegistry;
import appserver.parts.ImServer;

/**
 * The screenRecord command: the server sends it over the long link (extCmd) with "allow" 0, the
 * app keeps the screenshot code for the person, and screens opened from then on forbid screenshots
 * (FLAG_SECURE).
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenRecordCommandTest {

    private static final String SEED = "{\"accounts\":[{\"userName\":\"13800000001\",\"phone\":\"13800000001\","
            + "\"password\":\"secret-1\",\"userId\":\"u-ann\",\"name\":\"Ann Lee\",\"eid\":\"100\",\"openId\":\"o-ann\"}],"
            + "\"persons\":[{\"id\":\"u-ann\",\"name\":\"Ann Lee\"}]}";

    @Test
    public void screenRecordCommandOverTheLongLinkForbidsScreenshots() throws Exception {
        AppStart.signIn(SEED, "13800000001", "secret-1");
        JSONObject command = new JSONObject().put("cmd", "screenRecord").put("updateTime", 1L).put("allow", 0);
        int[] polls = {0};
        // the link may still be connecting: the command goes out again until it has arrived
        assertTrue(AppStart.waitFor(() -> {
            if (polls[0]++ % 40 == 0) {
                try {
                    ImServer.pushTo("u-ann", "extCmd", command);
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
            return PrefsRegistry.getPersonPrefs().getIntOrDefault("screenshotAllowCode", -1) == 0;
        }));

        TrustedDevicePhoneActivity screen = Robolectric.buildActivity(TrustedDevicePhoneActivity.class,
                new android.content.Intent(RuntimeEnvironment.getApplication(), TrustedDevicePhoneActivity.class)).setup().get();
        assertEquals(WindowManager.LayoutParams.FLAG_SECURE,
                screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
    }
}

/*
 * Drives one login end to end against a seeded server whose only account is flagged trustDevice.
 * It goes from the guide and phone form to the check screen, which starts the code screen for a
 * result. The test reads the texted code from the server's store, shows that a wrong code trusts
 * nothing, then enters the right code and checks the stored device row. Robolectric does not route
 * results between activities built this way, so the test hands RESULT_OK back to the check screen
 * itself.
 */
package com.galvonex.account.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.galvonex.guide.GuideActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;
import settings.AppSettings;

/**
 * Trusted-device check: an account that logs in only on trusted devices sends the login on a new
 * device to the check; the code texted to the account's phone makes the device trusted on the
 * server, signs the waiting login in and opens the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TrustedDeviceTest {

    /**
     * The trustDevice flag on the seeded account is what the check depends on; without it this
     * login would not reach the trusted-device screen.
     */
    private static final String SEED = "{\"accounts\":[{\"userName\":\"13800000001\",\"phone\":\"13800000001\","
            + "\"password\":\"secret-1\",\"userId\":\"u-ann\",\"name\":\"Ann Lee\",\"eid\":\"100\",\"openId\":\"o-ann\","
            + "\"trustDevice\":true}]}";

    @Test
    public void trustedDeviceCheckTrustsTheDeviceAndFinishesTheLogin() throws Exception {
        AppServer server = AppStart.server(SEED);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, AppStart.firstLaunch()).setup().get();
        guide.findViewById(R.id.guide_login).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, AppStart.nextStarted(guide, LoginActivity.class))
                .setup().get();
        View form = login.getSupportFragmentManager().findFragmentById(R.id.login_fragment_container).getView();
        ((EditText) form.findViewById(R.id.et_number)).setText("13800000001");
        ((EditText) form.findViewById(R.id.password)).setText("secret-1");
        form.findViewById(R.id.btn_login_next).performClick();

        // nextStarted returns the intent the login screen started, and its mPhone extra must carry
        // the typed number.
        Intent check = AppStart.nextStarted(login, TrustedDevicePhoneActivity.class);
        assertEquals("13800000001", check.getStringExtra("mPhone"));
        TrustedDevicePhoneActivity trusted = Robolectric.buildActivity(TrustedDevicePhoneActivity.class, check).setup().get();
        trusted.findViewById(R.id.login_step_next).performClick();
        // The code screen is started for a result, so its intent is taken from the
        // started-for-result queue and kept to match the result handed back later.
        Intent askCode = shadowOf(trusted).getNextStartedActivityForResult().intent;
        ECVerificationCodeActivity verify = Robolectric.buildActivity(ECVerificationCodeActivity.class, askCode).setup().get();
        assertTrue(AppStart.waitFor(() -> server.store().find("smsCodes", "phone", "13800000001") != null));
        String code = server.store().find("smsCodes", "phone", "13800000001").getString("code");

        // a wrong code is refused and trusts nothing
        ((EditText) verify.findViewById(R.id.login_step_input)).setText("111111".equals(code) ? "222222" : "111111");
        verify.findViewById(R.id.login_step_next).performClick();
        assertTrue(AppStart.waitFor(() -> "The code is incorrect".equals(ShadowToast.getTextOfLatestToast())));
        // A refused code must leave no device row for u-ann and keep the code screen open for
        // another try.
        assertTrue(server.store().find("devices", "userId", "u-ann") == null && !verify.isFinishing());

        ((EditText) verify.findViewById(R.id.login_step_input)).setText(code);
        verify.findViewById(R.id.login_step_next).performClick();
        assertTrue(AppStart.waitFor(verify::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        JSONObject device = server.store().find("devices", "userId", "u-ann");
        assertTrue(String.valueOf(device), device != null && device.getBoolean("isTrustedDevice"));

        // Delivers the code screen's RESULT_OK to the check screen under the same request intent;
        // only then does the waiting login go on.
        shadowOf(trusted).receiveResult(askCode, Activity.RESULT_OK, null);
        AppStart.nextStarted(trusted, HomeMainFragmentActivity.class);
        // The message shows the stored user info if it does not name u-ann.
        assertTrue(AppSettings.getUserInfo(), AppSettings.getUserInfo().contains("u-ann"));
    }
}

/*
 * Runs a login for an account seeded with needBindPhone, which reaches the same check and code
 * screens that the trusted-device path uses. The test reads the texted code from the server's
 * store and enters it. It then hands the code screen's RESULT_OK back to the check screen by hand,
 * and the check screen opens the main screen.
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;
import settings.AppSettings;

/**
 * Two-factor sign-in: an account that asks for a second factor sends the login on a device it does not trust to
 * the code screen; the code texted to the account's phone signs the waiting login in and opens the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TwoFactorLoginTest {

    /**
     * The needBindPhone flag on the seeded account is what routes this login to the second-factor
     * check.
     */
    private static final String SEED = "{\"accounts\":[{\"userName\":\"13800000001\",\"phone\":\"13800000001\","
            + "\"password\":\"secret-1\",\"userId\":\"u-ann\",\"name\":\"Ann Lee\",\"eid\":\"100\",\"openId\":\"o-ann\","
            + "\"needBindPhone\":true}]}";

    @Test
    public void theTextedCodeSignsTheWaitingLoginIn() throws Exception {
        AppServer server = AppStart.server(SEED);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, AppStart.firstLaunch()).setup().get();
        guide.findViewById(R.id.guide_login).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, AppStart.nextStarted(guide, LoginActivity.class))
                .setup().get();
        View form = login.getSupportFragmentManager().findFragmentById(R.id.login_fragment_container).getView();
        ((EditText) form.findViewById(R.id.et_number)).setText("13800000001");
        ((EditText) form.findViewById(R.id.password)).setText("secret-1");
        form.findViewById(R.id.btn_login_next).performClick();

        TrustedDevicePhoneActivity check = Robolectric.buildActivity(TrustedDevicePhoneActivity.class,
                AppStart.nextStarted(login, TrustedDevicePhoneActivity.class)).setup().get();
        check.findViewById(R.id.login_step_next).performClick();
        Intent askCode = shadowOf(check).getNextStartedActivityForResult().intent;
        // Holds the check screen to tagging its code request with the action twoFactorAuth, not
        // just any code request.
        assertEquals("twoFactorAuth", askCode.getStringExtra("action"));
        ECVerificationCodeActivity verify = Robolectric.buildActivity(ECVerificationCodeActivity.class, askCode).setup().get();
        // Polls until the server has stored a code for the phone, since the text request may not
        // have reached it when setup returns.
        assertTrue(AppStart.waitFor(() -> server.store().find("smsCodes", "phone", "13800000001") != null));
        String code = server.store().find("smsCodes", "phone", "13800000001").getString("code");

        ((EditText) verify.findViewById(R.id.login_step_input)).setText(code);
        verify.findViewById(R.id.login_step_next).performClick();
        // Only a finished code screen with RESULT_OK has a result worth passing back.
        assertTrue(AppStart.waitFor(verify::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        // Hands that result to the check screen under the original request intent, which
        // Robolectric does not do on its own.
        shadowOf(check).receiveResult(askCode, Activity.RESULT_OK, null);
        AppStart.nextStarted(check, HomeMainFragmentActivity.class);
        assertTrue(AppSettings.getUserInfo(), AppSettings.getUserInfo().contains("u-ann"));
    }
}

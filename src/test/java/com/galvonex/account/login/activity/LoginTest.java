package com.galvonex.account.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.galvonex.guide.GuideActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cache.CacheConfig;

/**
 * Job 4 of the start: past the first launch and the guide, the phone login form logs in against the
 * accounts the server holds. Blank fields are refused before anything is sent, a wrong password shows
 * the server's reason in the password-error dialog, and the right password runs the app's login-success
 * path into the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static final String SEED = "{\"accounts\":[{\"userName\":\"13800000001\",\"phone\":\"13800000001\","
            + "\"password\":\"secret-1\",\"userId\":\"u-ann\",\"name\":\"Ann Lee\",\"eid\":\"100\",\"openId\":\"o-ann\"}]}";

    @Test
    public void loginAgainstTheServersAccounts() throws Exception {
        // the start up to the login form, as a fresh install reaches it: first launch, then the guide's login
        AppStart.server(SEED);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, AppStart.firstLaunch()).setup().get();
        guide.findViewById(R.id.guide_login).performClick();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, AppStart.nextStarted(guide, LoginActivity.class))
                .setup().get();
        View form = activity.getSupportFragmentManager().findFragmentById(R.id.login_fragment_container).getView();
        EditText number = form.findViewById(R.id.et_number);
        EditText password = form.findViewById(R.id.password);

        form.findViewById(R.id.btn_login_next).performClick();
        assertEquals(activity.getString(R.string.account_toast_1), ShadowToast.getTextOfLatestToast());

        number.setText("13800000001");
        password.setText("wrong");
        form.findViewById(R.id.btn_login_next).performClick();
        assertTrue(AppStart.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && AppStart.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("The password is incorrect")));
        ShadowDialog.getLatestDialog().dismiss();

        password.setText("secret-1");
        form.findViewById(R.id.btn_login_next).performClick();
        AppStart.nextStarted(activity, HomeMainFragmentActivity.class);
        // YzjApplication.onLoginSuccess and the login_succeed broadcast
        assertEquals("u-ann", CacheConfig.userId);
        assertTrue(shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(sent -> "com.dornemex.xt.login_succeed".equals(sent.getAction())));
    }
}

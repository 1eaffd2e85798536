package com.galvonex.account.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.HBIS.yzj.R;
import com.galvonex.account.login.fragment.PhoneLoginFragment;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;
import cache.CacheConfig;
import settings.AppSettings;

/**
 * Job 4 of the start: the phone login form logs in against the accounts the server holds. Blank
 * fields are refused before anything is sent, a wrong password shows the server's reason in the
 * password-error dialog, and the right password runs the login-success path into the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static final String SEED = "{\"accounts\":[{\"userName\":\"13800000001\",\"phone\":\"13800000001\","
            + "\"password\":\"secret-1\",\"userId\":\"u-ann\",\"name\":\"Ann Lee\",\"eid\":\"100\",\"openId\":\"o-ann\"}]}";

    @Test
    public void loginAgainstTheServersAccounts() throws Exception {
        AppServer server = AppServer.start(SEED);
        AppSettings.getInstance().setDefaultServerUrl(server.url());
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("extra_show_fagment", PhoneLoginFragment.class.getSimpleName());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, open).setup().get();
        View form = activity.getSupportFragmentManager().findFragmentById(R.id.login_fragment_container).getView();
        EditText number = form.findViewById(R.id.et_number);
        EditText password = form.findViewById(R.id.password);

        ((PhoneLoginFragment) activity.getSupportFragmentManager().findFragmentById(R.id.login_fragment_container)).tryLogin();
        assertEquals(activity.getString(R.string.account_toast_1), ShadowToast.getTextOfLatestToast());

        number.setText("13800000001");
        password.setText("wrong");
        form.findViewById(R.id.btn_login_next).performClick();
        String shown = "";
        for (int i = 0; i < 200 && !shown.contains("The password is incorrect"); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            shown = dialog == null ? "" : texts(dialog.getWindow().getDecorView());
        }
        assertTrue(shown, shown.contains("The password is incorrect"));
        ShadowDialog.getLatestDialog().dismiss();

        password.setText("secret-1");
        form.findViewById(R.id.btn_login_next).performClick();
        Intent next = null;
        for (int i = 0; i < 200 && (next == null || !next.getComponent().getClassName().equals(HomeMainFragmentActivity.class.getName())); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                next = started;
            }
        }
        assertNotNull(next);
        assertEquals(HomeMainFragmentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("u-ann", CacheConfig.userId);
        boolean broadcast = false;
        for (Intent sent : shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            broadcast |= "com.dornemex.xt.login_succeed".equals(sent.getAction());
        }
        assertTrue(broadcast);
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}

package com.galvonex.account.login;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.galvonex.account.login.activity.LoginActivity;
import com.galvonex.account.login.fragment.XTLoginFragment;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * VPN lookup at login: back on the saved-account login form, the password login first asks the VPN
 * module the build registers (IVpn in META-INF/services, ATrustSecureTunnelImpl) to log in, and
 * the app login goes on once the VPN login reports back.
 */
@RunWith(RobolectricTestRunner.class)
public class VpnLoginTest {

    private static final String SEED = "{\"accounts\":[{\"userName\":\"13800000001\",\"phone\":\"13800000001\","
            + "\"password\":\"secret-1\",\"userId\":\"u-ann\",\"name\":\"Ann Lee\",\"eid\":\"100\",\"openId\":\"o-ann\"}]}";

    @Test
    public void savedAccountLoginGoesThroughTheVpnModuleFirst() throws Exception {
        HomeMainFragmentActivity first = AppStart.signIn(SEED, "13800000001", "secret-1");
        // logged out to the saved-account form
        LoginActivity login = AppStart.kickedOutToLogin(first);
        XTLoginFragment form = (XTLoginFragment) login.getSupportFragmentManager().findFragmentById(R.id.login_fragment_container);
        View view = form.getView();

        ((EditText) view.findViewById(R.id.password)).setText("secret-1");
        view.findViewById(R.id.btn_login).performClick();
        assertTrue(AppStart.waitFor(() -> "ATrustSecureTunnelImpl onLogin".equals(ShadowToast.getTextOfLatestToast())));
        AppStart.nextStarted(login, HomeMainFragmentActivity.class);
    }
}

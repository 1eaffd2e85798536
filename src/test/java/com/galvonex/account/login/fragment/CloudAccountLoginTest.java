package com.galvonex.account.login.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.galvonex.account.login.activity.LoginActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.prefs.AppPrefs;
import cache.CacheConfig;
import settings.SettingsStore;

/**
 * Cloud-account login: the switch sheet's cloud-account choice shows its form; an account name of
 * fewer than four characters is refused before anything is sent, and a cloud account the server
 * holds logs in to the main screen, the app keeping it as a cloud ("youshang") login.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudAccountLoginTest {

    private static final String SEED = "{\"accounts\":[{\"userName\":\"ann.cloud\",\"phone\":\"13800000001\","
            + "\"password\":\"secret-1\",\"userId\":\"u-ann\",\"name\":\"Ann Lee\",\"eid\":\"100\",\"openId\":\"o-ann\"}]}";

    @Test
    public void cloudAccountLoginChecksTheNameAndLogsInWithTheServersAccount() throws Exception {
        LoginActivity login = EmailLoginTest.openLoginWay(SEED, R.string.login_type_jing_dou_yun);
        Fragment form = login.getSupportFragmentManager().findFragmentById(R.id.login_fragment_container);
        assertTrue(String.valueOf(form), form instanceof CirrusCloudLoginFragment);
        View view = form.getView();
        EditText account = view.findViewById(R.id.et_number);
        ((EditText) view.findViewById(R.id.password)).setText("secret-1");

        account.setText("ann");
        view.findViewById(R.id.btn_login_next).performClick();
        assertEquals(login.getString(R.string.account_toast_3), ShadowToast.getTextOfLatestToast());

        account.setText("ann.cloud");
        view.findViewById(R.id.btn_login_next).performClick();
        AppStart.nextStarted(login, HomeMainFragmentActivity.class);
        assertEquals("u-ann", CacheConfig.userId);
        assertEquals("youshang", AppPrefs.getLoginAccountType());
        assertEquals("ann.cloud", SettingsStore.getInstance().getString("login_user_name"));
    }
}

package com.melvenix.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.HBIS.yzj.AppStart;
import com.galvonex.account.login.activity.LoginActivity;
import com.galvonex.account.login.fragment.XTLoginFragment;
import com.galvonex.ui.activity.DataMigrateActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.util.IntentLauncher;

/**
 * Job 6 of the start: once logged in, a later launch goes from the splash to the main screen (past the
 * data migration while the person store is empty);
 * a bad-token kick-out sent to the main screen takes the user back to the login form.
 */
@RunWith(RobolectricTestRunner.class)
public class LaterLaunchTest {

    private static final String SEED = "{\"accounts\":[{\"userName\":\"13800000001\",\"phone\":\"13800000001\","
            + "\"password\":\"secret-1\",\"userId\":\"u1\",\"name\":\"Ann Lee\",\"eid\":\"100\",\"openId\":\"o-ann\"}]}";

    @Test
    public void laterLaunchOpensTheMainScreenAndKickOutReturnsToLogin() throws Exception {
        AppStart.signIn(SEED, "13800000001", "secret-1");
        Application app = RuntimeEnvironment.getApplication();

        StartActivity start = Robolectric.buildActivity(StartActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        // the person store fills on demand and is empty yet, so the start passes the data migration first
        DataMigrateActivity migrate = Robolectric.buildActivity(DataMigrateActivity.class,
                AppStart.nextStarted(start, DataMigrateActivity.class)).setup().get();
        ActivityController<HomeMainFragmentActivity> home = Robolectric.buildActivity(HomeMainFragmentActivity.class,
                AppStart.nextStarted(migrate, HomeMainFragmentActivity.class)).setup();

        IntentLauncher.kickOutToHome(app, "token expired", false);
        Intent kickOut = shadowOf(app).getNextStartedActivity();
        home.newIntent(kickOut);
        Intent login = AppStart.nextStarted(home.get(), LoginActivity.class);
        assertEquals("token expired", login.getStringExtra("extra_error_msg"));
        assertEquals(XTLoginFragment.class.getSimpleName(), login.getStringExtra("extra_show_fagment"));
    }
}

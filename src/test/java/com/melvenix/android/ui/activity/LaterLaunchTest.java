package com.melvenix.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.HBIS.yzj.AppStart;
import com.galvonex.account.login.activity.LoginActivity;
import com.galvonex.account.login.fragment.XTLoginFragment;
import com.galvonex.ui.activity.DataMigrateActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import appserver.AppServer;

/**
 * Job 6 of the start: once logged in, a later launch goes from the splash to the main screen (past the
 * data migration while the person store is empty);
 * when the server no longer knows the session's token, its 401 takes the user from the main screen back to
 * the login form.
 */
@RunWith(RobolectricTestRunner.class)
public class LaterLaunchTest {

    private static final String SEED = "{\"accounts\":[{\"userName\":\"13800000001\",\"phone\":\"13800000001\","
            + "\"password\":\"secret-1\",\"userId\":\"u1\",\"name\":\"Ann Lee\",\"eid\":\"100\",\"openId\":\"o-ann\"}]}";

    @Test
    public void laterLaunchOpensTheMainScreenAndKickOutReturnsToLogin() throws Exception {
        AppStart.signIn(SEED, "13800000001", "secret-1");
        Application app = RuntimeEnvironment.getApplication();
        JSONArray sessions = AppServer.start(null).store().table("sessions");
        synchronized (AppServer.start(null).store()) {
            while (sessions.length() > 0) {
                sessions.remove(0); // the server forgets the session: its token is now a bad one
            }
        }

        StartActivity start = Robolectric.buildActivity(StartActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        // the person store fills on demand and is empty yet, so the start passes the data migration first
        DataMigrateActivity migrate = Robolectric.buildActivity(DataMigrateActivity.class,
                AppStart.nextStarted(start, DataMigrateActivity.class)).setup().get();
        // the kick-out may come before the main screen opens, from the main screen that the login opened
        Intent[] opened = {null, null};
        assertTrue(AppStart.waitFor(() -> sort(migrate, opened) && opened[0] != null));
        ActivityController<HomeMainFragmentActivity> home = Robolectric.buildActivity(HomeMainFragmentActivity.class,
                opened[0]).setup();

        assertTrue(AppStart.waitFor(() -> sort(home.get(), opened) && opened[1] != null));
        Intent kickOut = opened[1];
        home.newIntent(kickOut);
        Intent login = AppStart.nextStarted(home.get(), LoginActivity.class);
        assertEquals(kickOut.getStringExtra("bad_token_kick_out_error"), login.getStringExtra("extra_error_msg"));
        assertEquals(XTLoginFragment.class.getSimpleName(), login.getStringExtra("extra_show_fagment"));
    }

    /** Puts the next main screen started into opened[0], or into opened[1] when it is the kick-out. */
    private static boolean sort(Activity from, Intent[] opened) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next != null && next.getComponent() != null
                && HomeMainFragmentActivity.class.getName().equals(next.getComponent().getClassName())) {
            int slot = next.getBooleanExtra("bad_token_kick_out", false) ? 1 : 0;
            opened[slot] = opened[slot] == null ? next : opened[slot];
        }
        return true;
    }
}

/*
 * Signs in, opens the devices screen with an explicit intent, and checks its reads and writes
 * against the server's devices table. The seed gives the account one trusted online device and one
 * plain device, plus an online device of another userId that must never be listed. Row views exist
 * only after the RecyclerView is laid out, so every lookup first forces a layout. The test logs
 * out the online device, then deletes the untrusted one, and checks both the server rows and the
 * screen's toasts.
 */
package com.galvonex.account.safe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.galvonex.account.login.fragment.EmailLoginTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;

/**
 * Devices: the screen, started as the manifest declares it (nothing in the app starts it), lists
 * the devices the server holds for the signed-in account, logs the online one out and, in edit
 * mode, removes one that is not trusted.
 */
@RunWith(RobolectricTestRunner.class)
public class ManageDevicesTest {

    /**
     * Among u-ann's devices only d1 is online, so only its row offers logout; d2 has no trusted
     * flag; d3 belongs to u-bob and tests that the list is filtered by account.
     */
    private static final String SEED = "{\"accounts\":[{\"userName\":\"13800000001\",\"phone\":\"13800000001\","
            + "\"password\":\"secret-1\",\"userId\":\"u-ann\",\"name\":\"Ann Lee\",\"eid\":\"100\",\"openId\":\"o-ann\"}],"
            + "\"devices\":[{\"userId\":\"u-ann\",\"deviceId\":\"d1\",\"deviceName\":\"Work laptop\",\"lastLoginTime\":\"2026-12-01\","
            + "\"isTrustedDevice\":true,\"isOnline\":true},"
            + "{\"userId\":\"u-ann\",\"deviceId\":\"d2\",\"deviceName\":\"Old tablet\",\"lastLoginTime\":\"2025-03-02\"},"
            + "{\"userId\":\"u-bob\",\"deviceId\":\"d3\",\"deviceName\":\"Bob's phone\",\"isOnline\":true}]}";

    @Test
    public void devicesListShowsTheAccountsDevicesAndLogsOneOut() throws Exception {
        AppStart.signIn(SEED, "13800000001", "secret-1");
        // Used only to read the server's store in the checks below.
        AppServer server = AppServer.start(null);
        ManageDevicesActivity screen = Robolectric.buildActivity(ManageDevicesActivity.class,
                new Intent().setClassName(RuntimeEnvironment.getApplication(), ManageDevicesActivity.class.getName())).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_devices);
        assertTrue(AppStart.waitFor(() -> shown(list).contains("Old tablet")));
        assertTrue(shown(list), shown(list).contains("Work laptop") && !shown(list).contains("Bob's phone"));

        String logout = screen.getString(R.string.feature_setting_logout_text);
        View laptop = row(list, "Work laptop");
        // The logout text is found inside the laptop's row, and a tap there opens a confirmation
        // sheet that the screen tags with its own simple class name.
        EmailLoginTest.withText(laptop, logout).performClick();
        DialogFragment[] sheet = {null};
        assertTrue(AppStart.waitFor(() -> (sheet[0] = (DialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag(ManageDevicesActivity.class.getSimpleName())) != null && sheet[0].getDialog() != null));
        EmailLoginTest.withText(sheet[0].getDialog().getWindow().getDecorView(), logout).performClick();

        assertTrue(AppStart.waitFor(() -> screen.getString(R.string.device_logout_success).equals(ShadowToast.getTextOfLatestToast())));
        // Logout must clear isOnline on d1 alone; d3, also online but of another account, stays as
        // seeded.
        assertFalse(device(server, "d1").getBoolean("isOnline"));
        assertTrue(device(server, "d3").getBoolean("isOnline"));
        // Once d1 is offline, no row shows the logout text.
        assertTrue(AppStart.waitFor(() -> !shown(list).contains(logout)));

        // in edit mode a tap removes a device that is not trusted at once
        screen.findViewById(R.id.titlebar).findViewById(R.id.btn_right).performClick();
        // In edit mode a tap on the row itself removes d2, with no confirmation sheet.
        row(list, "Old tablet").performClick();
        assertTrue(AppStart.waitFor(() -> device(server, "d2") == null && !shown(list).contains("Old tablet")));
        assertEquals(screen.getString(R.string.device_delete_success), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Returns null once the row is gone, which the removal check relies on.
     */
    private static JSONObject device(AppServer server, String deviceId) {
        return server.store().find("devices", "deviceId", deviceId);
    }

    private static String shown(RecyclerView list) {
        layout(list);
        return AppStart.texts(list);
    }

    /**
     * Returns the first laid-out child whose texts contain the string, so the list must have been
     * laid out first, as shown does. If no row matches, it fails and lists every shown text.
     */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppStart.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + AppStart.texts(list));
    }

    /**
     * Measures and lays out at an exact 1080 by 1920 so the RecyclerView creates and binds its
     * rows. Without this pass it may hold no children to read.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}

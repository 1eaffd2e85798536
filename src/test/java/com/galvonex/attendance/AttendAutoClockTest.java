package com.galvonex.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;

import androidx.recyclerview.widget.RecyclerView;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.galvonex.attendance.ui.activity.SmartAttendHomeActivity;
import com.galvonex.attendance.util.AttendUtil;
import com.galvonex.checkin.homepage.DailyAttendHomePageActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import appserver.AppServer;

/**
 * Job 2, clock by itself: signed in on the phone bound to the user, the person taps the home-screen
 * shortcut (its intent carries type=auto); the home opens and, after its delay, clocks in on its own. The
 * check-in shortcut (autosign) opens the daily home, which has the clocking home sign the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class AttendAutoClockTest {

    @Test
    public void shortcutOpensTheHomeWhichClocksByItself() throws Exception {
        // the shortcut's intent, as SmartAttendUtils.createHomeShortcut pins it
        clocksByItself(new Intent(Intent.ACTION_VIEW)
                .setComponent(new ComponentName(RuntimeEnvironment.getApplication(), SmartAttendHomeActivity.class))
                .putExtra("type", "auto")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    @Test
    public void checkinShortcutHasTheDailyHomeSignByItself() throws Exception {
        // the check-in shortcut's intent, as ShortcutBadgeUtils.createCheckinShortcut pins it
        Intent shortcut = new Intent("com.melvenix.client.action.ACTION_START_CHECKIN_MAIN")
                .setComponent(new ComponentName(RuntimeEnvironment.getApplication(), DailyAttendHomePageActivity.class))
                .putExtra("autosign", true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        clocksByItself(shortcut);
    }

    /** Opens the intent on the phone bound to the user; the clocking home it leads to clocks in on its own. */
    private static void clocksByItself(Intent shortcut) throws Exception {
        String seed = AttendHomeTest.seed(0).replaceFirst(",\"attendSigns\":\\[.*\\]}$", "}");
        AttendStart.start(seed, 30.2501, 120.1501);
        // the server holds this phone as the user's bound device
        AppServer.start(null).store().table("attendEnv").put(new JSONObject()
                .put("binded", true).put("deviceId", AttendUtil.getDeviceId()));
        Location fix = AttendStart.holdFix();
        if (shortcut.getComponent().getClassName().equals(DailyAttendHomePageActivity.class.getName())) {
            shortcut = AppStart.nextStarted(Robolectric.buildActivity(DailyAttendHomePageActivity.class, shortcut).setup().get(),
                    SmartAttendHomeActivity.class);
        }
        SmartAttendHomeActivity home = Robolectric.buildActivity(SmartAttendHomeActivity.class, shortcut).setup().get();
        // as in AttendHomeTest.openHome: the fix comes once the home shows its group's shift
        assertTrue(AppStart.waitFor(() -> AppStart.texts(home.getWindow().getDecorView()).contains("Day")));
        AttendStart.giveFix(fix);

        JSONArray signs = AppServer.start(null).store().table("attendSigns");
        RecyclerView records = home.findViewById(R.id.listView);
        boolean ok = AppStart.waitFor(() -> signs.length() == 1
                && records.getAdapter() != null && records.getAdapter().getItemCount() == 1);
        assertTrue(signs + "\n" + AppStart.texts(home.getWindow().getDecorView()), ok);
        assertEquals("IN", signs.getJSONObject(0).optString("actionType"));
    }
}

package com.galvonex.attendance;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.galvonex.attendance.ui.activity.SmartAttendHomeActivity;
import com.galvonex.framework.router.Router2;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import approuter.AppRouterTable;

/**
 * Job 1, attendance home: opened as the app center opens app 101091011 (gardavex://cloudATT), the home
 * shows today's shift, the position in the group's range, and the one clock the server holds.
 */
@RunWith(RobolectricTestRunner.class)
public class AttendHomeTest {

    static String seed(long clockedAt) {
        return "{\"accounts\":[{\"userName\":\"13800000001\",\"phone\":\"13800000001\",\"password\":\"secret-1\",\"userId\":\"u1\",\"name\":\"Lin\",\"eid\":\"100\"}],"
                + "\"apps\":[{\"appId\":\"101091011\",\"appName\":\"Attendance\",\"appType\":2,\"categoryId\":1,\"categoryName\":\"Office\",\"gseq\":1,\"seq\":1}],"
                + "\"attendGroups\":[{\"groupId\":\"g1\",\"groupVersion\":1,\"groupName\":\"Office\","
                + "\"gpsRanges\":[{\"lat\":30.25,\"lng\":120.15,\"offset\":300,\"positionName\":\"Head office\",\"address\":\"1 Lake Road\"}]}],"
                + "\"attendShifts\":[{\"classInfo\":{\"id\":\"c1\",\"name\":\"Day shift\",\"shortName\":\"Day\"},\"shiftState\":1}],"
                + "\"attendSigns\":[{\"id\":\"sign1\",\"actionType\":\"IN\",\"clockInTime\":" + clockedAt
                + ",\"signSource\":\"GPS\",\"status\":1,\"groupId\":\"g1\",\"positionName\":\"Head office\"}]}";
    }

    static SmartAttendHomeActivity openHome() {
        Application app = RuntimeEnvironment.getApplication();
        Router2.register(new AppRouterTable()); // as GlobalSyncStartup registers the route table
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // what AppCenterLauncher does for app 101091011 (its app-data service is not in the build yet)
        Router2.build(host, "gardavex://cloudATT").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigate();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertTrue(String.valueOf(started), started != null
                && SmartAttendHomeActivity.class.getName().equals(started.getComponent().getClassName()));
        return Robolectric.buildActivity(SmartAttendHomeActivity.class, started).setup().get();
    }

    @Test
    public void homeShowsTodaysShiftAndClocks() throws Exception {
        // a clock made today, minutes before the page's own clock
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        long clockedAt = Math.max(midnight.getTimeInMillis(), System.currentTimeMillis() - 5 * 60_000L);
        AttendStart.start(seed(clockedAt), 30.2501, 120.1501);
        SmartAttendHomeActivity home = openHome();
        String[] shown = {""};
        boolean ok = AttendStart.waitFor(() -> {
            shown[0] = AttendStart.texts(home.getWindow().getDecorView());
            RecyclerView records = home.findViewById(com.HBIS.yzj.R.id.listView);
            return shown[0].contains("Day") && shown[0].contains("Head office")
                    && records.getAdapter() != null && records.getAdapter().getItemCount() == 1;
        });
        assertTrue(shown[0], ok);
    }
}

package com.galvonex.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galvonex.attendance.ui.activity.SmartAttendHomeActivity;
import com.HBIS.yzj.AppStart;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import java.time.Duration;
import java.util.Calendar;

import appserver.AppServer;

import org.json.JSONObject;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Job 1, attendance home: signed in, a person opens the Apps tab and taps the attendance app (101091011);
 * the home shows today's (standard) shift, the position in the group's range, and draws the one clock the server holds;
 * a pull on the records shows a clock the server took since.
 */
@RunWith(RobolectricTestRunner.class)
public class AttendHomeTest {

    static String seed(long clockedAt) {
        return "{\"accounts\":[{\"userName\":\"13800000001\",\"phone\":\"13800000001\",\"password\":\"secret-1\",\"userId\":\"u1\",\"name\":\"Lin\",\"eid\":\"100\"}],"
                + "\"homeMenus\":[{\"type\":\"message\",\"title\":\"Messages\",\"selected\":true},{\"type\":\"application\",\"title\":\"Apps\"}],"
                + "\"apps\":[{\"appId\":\"101091011\",\"appName\":\"Attendance\",\"appType\":2,\"categoryId\":1,\"categoryName\":\"Office\",\"gseq\":1,\"seq\":1}],"
                + "\"attendGroups\":[{\"groupId\":\"g1\",\"groupVersion\":1,\"groupName\":\"Office\","
                + "\"gpsRanges\":[{\"lat\":30.25,\"lng\":120.15,\"offset\":300,\"positionName\":\"Head office\",\"address\":\"1 Lake Road\"}]}],"
                + "\"attendShifts\":[{\"classInfo\":{\"id\":\"c1\",\"name\":\"Day shift\",\"shortName\":\"Day\"},\"shiftState\":101}],"
                + "\"attendSigns\":[{\"id\":\"sign1\",\"actionType\":\"IN\",\"clockInTime\":" + clockedAt
                + ",\"signSource\":\"GPS\",\"status\":1,\"groupId\":\"g1\",\"positionName\":\"Head office\"}]}";
    }

    /**
     * From the main screen as a person goes: the Apps tab, then the attendance app's tile, which the
     * app center opens through AppCenterLauncher (its version check answers, then gardavex://cloudATT).
     */
    static SmartAttendHomeActivity openHome(HomeMainFragmentActivity main) throws Exception {
        AttendStart.tap(main, "Apps");
        AttendStart.tap(main, "Attendance");
        Location fix = AttendStart.holdFix();
        SmartAttendHomeActivity home = Robolectric.buildActivity(SmartAttendHomeActivity.class,
                AppStart.nextStarted(main, SmartAttendHomeActivity.class)).setup().get();
        // the fix comes once the page shows its group's shift: when the group comes less than 1.5 s after the fix,
        // the home's refresh throttle (AttendClockScene.refreshLocation) skips it and the button stays "none"
        assertTrue(AppStart.waitFor(() -> AppStart.texts(home.getWindow().getDecorView()).contains("Day")));
        AttendStart.giveFix(fix);
        return home;
    }

    @Test
    public void homeShowsTodaysShiftAndClocks() throws Exception {
        // a clock made today, minutes before the page's own clock
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        long clockedAt = Math.max(midnight.getTimeInMillis(), System.currentTimeMillis() - 5 * 60_000L);
        SmartAttendHomeActivity home = openHome(AttendStart.start(seed(clockedAt), 30.2501, 120.1501));
        String[] shown = {""};
        boolean ok = AppStart.waitFor(() -> {
            shown[0] = AppStart.texts(home.getWindow().getDecorView());
            RecyclerView records = home.findViewById(com.HBIS.yzj.R.id.listView);
            return shown[0].contains("Day") && shown[0].contains("Head office")
                    && records.getAdapter() != null && records.getAdapter().getItemCount() == 1;
        });
        assertTrue(shown[0], ok);
        // the clock's row of the standard shift is drawn on the home, with its time
        RecyclerView records = home.findViewById(com.HBIS.yzj.R.id.listView);
        String time = new java.text.SimpleDateFormat("HH:mm", java.util.Locale.getDefault()).format(new java.util.Date(clockedAt));
        assertTrue(AppStart.waitFor(() -> records.getChildCount() == 1 && records.getChildAt(0).getHeight() > 0
                && AppStart.texts(records.getChildAt(0)).contains(time)));

        // a clock the server took since: a pull on the records shows it
        AppServer.start(null).store().table("attendSigns").put(new JSONObject().put("id", "sign2").put("actionType", "OUT")
                .put("clockInTime", clockedAt + 1000).put("signSource", "GPS").put("status", 1).put("groupId", "g1")
                .put("positionName", "Head office"));
        View list = home.findViewById(com.HBIS.yzj.R.id.ptr_list);
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = list.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, at[1] + 5, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, MotionEvent.ACTION_MOVE, x, at[1] + 5 + i * 60, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 250, MotionEvent.ACTION_UP, x, at[1] + 605, 0));
        // the header's scroll posts itself until its time is up: the clock goes on a frame at a time
        for (int i = 0; i < 2000 && records.getAdapter().getItemCount() != 2; i++) {
            frame();
        }
        assertEquals(2, records.getAdapter().getItemCount());
        // back up out of sight, the header shows the pull arrow for the next pull, not the last success
        PtrFrameLayout pull = (PtrFrameLayout) list;
        for (int i = 0; i < 2000 && (pull.isRefreshing() || pull.getContentView().getTop() != 0); i++) {
            frame();
        }
        assertEquals(View.VISIBLE, pull.getHeaderView().findViewById(com.HBIS.yzj.R.id.tv_pulldown_arrow).getVisibility());
        assertEquals(View.GONE, pull.getHeaderView().findViewById(com.HBIS.yzj.R.id.tv_refresh_success).getVisibility());
    }

    private static void frame() throws InterruptedException {
        ShadowSystemClock.advanceBy(Duration.ofMillis(16));
        for (int k = 0; k < 50 && !shadowOf(Looper.getMainLooper()).isIdle(); k++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        Thread.sleep(5);
    }
}

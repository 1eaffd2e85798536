package com.galvonex.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.galvonex.attendance.ui.activity.SmartAttendHomeActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;

/**
 * Job 2, clock in: on the attendance home, reached from the main screen, a person in the office taps the
 * clock button and gives the reason an unbound phone asks for; the sign goes to the server, which stores it, and the home's record list shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class AttendClockInTest {

    @Test
    public void clockInTheOfficeIsStoredAndListed() throws Exception {
        String seed = AttendHomeTest.seed(0).replaceFirst(",\"attendSigns\":\\[.*\\]}$", "}");
        SmartAttendHomeActivity home = AttendHomeTest.openHome(AttendStart.start(seed, 30.2501, 120.1501));
        AppStart.waitFor(() -> AppStart.texts(home.getWindow().getDecorView()).contains("Head office"));
        home.findViewById(R.id.btnAttendStateBtn).performClick();
        AttendStart.giveReason(home, "New phone");

        JSONArray signs = AppServer.start(null).store().table("attendSigns");
        RecyclerView records = home.findViewById(R.id.listView);
        boolean ok = AppStart.waitFor(() -> signs.length() == 1
                && records.getAdapter() != null && records.getAdapter().getItemCount() == 1);
        assertTrue(signs + "\n" + AppStart.texts(home.getWindow().getDecorView()), ok);
        assertEquals("IN", signs.getJSONObject(0).optString("actionType"));
        assertEquals(30.2501, signs.getJSONObject(0).optDouble("lat"), 1e-6);
    }
}

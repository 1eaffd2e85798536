/*
 * Clocks away from the office with two nearby places, opens the place picker, and searches it for
 * Cafe. It picks Corner Cafe, passes each page's result back outward by hand, then submits the
 * form the home opens. It checks that the stored sign carries the searched place's name rather
 * than the first place.
 */
package com.galvonex.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.galvonex.attendance.ui.activity.AttendSearchLocationActivity;
import com.galvonex.attendance.ui.activity.AttendSelectLocationActivity;
import com.galvonex.attendance.ui.activity.SmartAttendHomeActivity;
import com.galvonex.attendance.ui.activity.SubmitAttendFormActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;

/**
 * Job 4, locations: clocking outside, the person opens the place picker's search, types a name, taps the
 * place found near them (the POIs the map stand-in holds) and clocks there through the form.
 */
@RunWith(RobolectricTestRunner.class)
public class AttendLocationsTest {

    @Test
    public void searchedPlaceIsWhereTheClockIsMade() throws Exception {
        SmartAttendHomeActivity home = AttendStart.clockAway(
                new PoiItem("p1", new LatLonPoint(30.3001, 120.2001), "Client site", "9 River Road"),
                new PoiItem("p2", new LatLonPoint(30.3010, 120.2010), "Corner Cafe", "2 Hill Street"));

        Intent pick = AppStart.nextStarted(home, AttendSelectLocationActivity.class);
        AttendSelectLocationActivity place = Robolectric.buildActivity(AttendSelectLocationActivity.class, pick).setup().get();
        // the search opens once the picker knows where the person is
        AppStart.waitFor(() -> place.findViewById(R.id.search_bar).performClick()
                && shadowOf(place).peekNextStartedActivity() != null);
        Intent find = AppStart.nextStarted(place, AttendSearchLocationActivity.class);
        AttendSearchLocationActivity search = Robolectric.buildActivity(AttendSearchLocationActivity.class, find).setup().get();
        ((EditText) search.findViewById(R.id.txtSearchedit)).setText("Cafe");

        AttendStart.tap(search, "Corner Cafe");
        AppStart.waitFor(search::isFinishing);
        // Results go inside-out: the search's result reaches the picker first. The picker's result
        // code and intent, read after that, then go to the home, which then opens the form.
        shadowOf(place).receiveResult(find, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        shadowOf(home).receiveResult(pick, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());

        Intent form = AppStart.nextStarted(home, SubmitAttendFormActivity.class);
        SubmitAttendFormActivity page = Robolectric.buildActivity(SubmitAttendFormActivity.class, form).setup().get();
        // Sent with no remark.
        page.findViewById(R.id.btnAttendStateBtn).performClick();
        JSONArray signs = AppServer.start(null).store().table("attendSigns");
        assertTrue(String.valueOf(signs), AppStart.waitFor(() -> signs.length() == 1));
        // Corner Cafe, not Client site, shows the searched pick is what the sign used.
        assertEquals("Corner Cafe", signs.getJSONObject(0).optString("positionName"));
    }
}

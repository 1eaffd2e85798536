package com.galvonex.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.galvonex.attendance.ui.activity.SmartAttendHomeActivity;
import com.galvonex.attendance.ui.activity.SubmitAttendFormActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;

/**
 * Job 2 (outside) with job 3's form: away from every office range the home's button clocks outside; the
 * person picks the place near them (the POI the map stand-in holds), writes a remark in the clock-in form
 * and sends it; the server stores the sign and the home lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class AttendClockOutsideTest {

    @Test
    public void clockOutsideGoesThroughPlaceAndForm() throws Exception {
        SmartAttendHomeActivity home = AttendStart.clockAway(new PoiItem("p1", new LatLonPoint(30.3001, 120.2001), "Client site", "9 River Road"));

        Intent form = AttendStart.takeFirstPlace(home);
        SubmitAttendFormActivity page = Robolectric.buildActivity(SubmitAttendFormActivity.class, form).setup().get();
        // the form's title row shows whole below the status bar that its page lies under
        int[] back = new int[2];
        AppStart.waitFor(() -> page.findViewById(R.id.iv_back).getHeight() > 0);
        page.findViewById(R.id.iv_back).getLocationInWindow(back);
        assertTrue("back at y " + back[1], back[1] >= 0);
        ((EditText) page.findViewById(R.id.et_add_remark)).setText("Visiting a client");
        page.findViewById(R.id.btnAttendStateBtn).performClick();
        JSONArray signs = AppServer.start(null).store().table("attendSigns");
        AppStart.waitFor(() -> page.isFinishing());
        shadowOf(home).receiveResult(form, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());

        RecyclerView records = home.findViewById(R.id.listView);
        boolean ok = AppStart.waitFor(() -> signs.length() == 1
                && records.getAdapter() != null && records.getAdapter().getItemCount() == 1);
        assertTrue(signs + "\n" + AppStart.texts(home.getWindow().getDecorView()), ok);
        assertEquals("OUT", signs.getJSONObject(0).optString("actionType"));
        assertEquals("Client site", signs.getJSONObject(0).optString("positionName"));
        assertEquals("Visiting a client", signs.getJSONObject(0).optString("remark"));
    }
}

package com.galvonex.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.galvonex.attendance.ui.activity.SmartAttendHomeActivity;
import com.galvonex.attendance.ui.dialog.SASelectShiftDialog;
import com.galvonex.attendance.controll.DAttendBtnState;
import com.galvonex.attendance.widget.SAttendStateBtn;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;

/**
 * Job 8, dialogs: the group lets each person choose today's shift and none is chosen yet, so the
 * home's button asks for one; the shift dialog lists "none" and the server's shifts, the person picks
 * one and confirms, the server keeps it and the home shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class AttendDialogsTest {

    @Test
    public void chosenShiftIsKeptAndShown() throws Exception {
        String seed = AttendHomeTest.seed(0)
                .replace("{\"classInfo\":{\"id\":\"c1\",\"name\":\"Day shift\",\"shortName\":\"Day\"},\"shiftState\":1}],",
                        "{\"shiftState\":103}],\"attendClasses\":[{\"id\":\"c2\",\"name\":\"Night shift\",\"shortName\":\"Night\"}],")
                .replaceFirst(",\"attendSigns\":\\[.*\\]}$", "}");
        SmartAttendHomeActivity home = AttendHomeTest.openHome(AttendStart.start(seed, 30.2501, 120.1501));
        // once today's shifts came in, the home tells that a shift is to be chosen
        AppStart.waitFor(() -> AppStart.texts(home.getWindow().getDecorView())
                .contains(home.getString(R.string.sa_tip_shift_optional)));
        // the GPS's next fix (over 1.5 s after the first, which the home lets through) sets the button
        Thread.sleep(1600);
        LocationManager locations = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.2501);
        fix.setLongitude(120.1501);
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);
        SAttendStateBtn button = home.findViewById(R.id.btnAttendStateBtn);
        AppStart.waitFor(() -> button.getAttendState() == DAttendBtnState.TYPE_SELECT_CLASS_INFO_INNER);
        button.performClick();
        DialogFragment[] ask = {null};
        AppStart.waitFor(() -> (ask[0] = (DialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag(SASelectShiftDialog.TAG)) != null && ask[0].getView() != null);
        assertTrue(AppStart.texts(home.getWindow().getDecorView()), ask[0] != null && ask[0].getView() != null);
        View shift = row(ask[0].getView(), "Night shift");
        assertTrue(AppStart.texts(ask[0].getView()), shift != null);
        shift.performClick();
        ask[0].getView().findViewById(R.id.btnSelectClassInfo).performClick();

        JSONArray shifts = AppServer.start(null).store().table("attendShifts");
        boolean ok = AppStart.waitFor(() -> "c2".equals(shifts.optJSONObject(0).optJSONObject("classInfo") == null ? null
                : shifts.optJSONObject(0).optJSONObject("classInfo").optString("id"))
                && AppStart.texts(home.getWindow().getDecorView()).contains("Night"));
        assertTrue(shifts + "\n" + AppStart.texts(home.getWindow().getDecorView()), ok);
        assertEquals(103, shifts.getJSONObject(0).getInt("shiftState"));
    }

    /** The list row (the RecyclerView's child) showing the text. */
    private static View row(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View row = view;
            while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            return row;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = row(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

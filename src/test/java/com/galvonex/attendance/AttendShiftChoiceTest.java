package com.galvonex.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.galvonex.attendance.controll.DAttendBtnState;
import com.galvonex.attendance.ui.activity.SmartAttendHomeActivity;
import com.galvonex.attendance.ui.dialog.SASelectShiftDialog;
import com.galvonex.attendance.widget.SAttendStateBtn;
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
 * Job 8, shift choice: the group lets employees choose their shift and none is set today; the home's
 * button offers the choice (SASelectShiftDialog), the dialog lists the server's shifts, and the pick is
 * saved on the server and shown on the home; the home's shift line then changes it (ShiftSelectDialog).
 */
@RunWith(RobolectricTestRunner.class)
public class AttendShiftChoiceTest {

    @Test
    public void employeeChoosesTodaysShift() throws Exception {
        String seed = AttendHomeTest.seed(0).replaceFirst(",\"attendSigns\":\\[.*\\]}$", "}")
                .replace("\"groupName\":\"Office\",", "\"groupName\":\"Office\",\"allowEmployeeToSelectShifts\":true,")
                .replace("{\"classInfo\":{\"id\":\"c1\",\"name\":\"Day shift\",\"shortName\":\"Day\"},\"shiftState\":101}",
                        "{\"shiftState\":103}],\"attendClasses\":[{\"id\":\"c1\",\"name\":\"Day shift\",\"shortName\":\"Day\"},"
                                + "{\"id\":\"c2\",\"name\":\"Night shift\",\"shortName\":\"Night\"}");
        HomeMainFragmentActivity main = AttendStart.start(seed, 30.2501, 120.1501);
        AttendStart.tap(main, "Apps");
        AttendStart.tap(main, "Attendance");
        ActivityController<SmartAttendHomeActivity> page = Robolectric.buildActivity(SmartAttendHomeActivity.class,
                AppStart.nextStarted(main, SmartAttendHomeActivity.class)).setup();
        SmartAttendHomeActivity home = page.get();
        String optional = home.getString(R.string.sa_tip_shift_optional);
        assertTrue(AppStart.waitFor(() -> AppStart.texts(home.getWindow().getDecorView()).contains(optional)));
        // the position came before today's shifts (the home skips a refresh within 1.5 s of a fix, so its
        // button kept the plain clock); the page, left and come back to, locates again and offers the choice
        page.pause().resume();
        SAttendStateBtn button = home.findViewById(R.id.btnAttendStateBtn);
        assertTrue(AppStart.waitFor(() -> button.getAttendState() == DAttendBtnState.TYPE_SELECT_CLASS_INFO_INNER));

        button.performClick();
        DialogFragment[] dialog = {null};
        assertTrue(AppStart.waitFor(() -> (dialog[0] = (DialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag(SASelectShiftDialog.TAG)) != null && dialog[0].getView() != null));
        RecyclerView shifts = dialog[0].getView().findViewById(R.id.saMaxRecycleView);
        View night = row(shifts, "Night shift");
        assertEquals(3, shifts.getAdapter().getItemCount()); // "none" and the server's two shifts
        night.performClick();
        dialog[0].getView().findViewById(R.id.btnSelectClassInfo).performClick();

        JSONArray days = AppServer.start(null).store().table("attendShifts");
        assertTrue(days.toString(), AppStart.waitFor(() -> days.optJSONObject(0).optJSONObject("classInfo") != null));
        assertEquals("c2", days.getJSONObject(0).getJSONObject("classInfo").getString("id"));
        TextView shiftShown = home.findViewById(R.id.tvClassInfoShortName);
        assertTrue(shiftShown.getText().toString(), AppStart.waitFor(() -> "Night".contentEquals(shiftShown.getText())));

        // with a shift set, the home's shift line changes it: its panel lists the server's shifts again
        home.findViewById(R.id.rl_attend_rule_class).performClick();
        PopupWindow[] panel = {null};
        assertTrue(AppStart.waitFor(() -> (panel[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null
                && panel[0].isShowing()));
        row(panel[0].getContentView().findViewById(R.id.layout_attend_update_shift_rv), "Day shift").performClick();
        assertTrue(days.toString(), AppStart.waitFor(() -> "c1".equals(days.optJSONObject(0).optJSONObject("classInfo").optString("id"))));
        assertTrue(shiftShown.getText().toString(), AppStart.waitFor(() -> "Day".contentEquals(shiftShown.getText())));
    }

    /** The row of the list that shows the text, once the list shows it. */
    private static View row(RecyclerView list, String text) throws Exception {
        View[] row = {null};
        assertTrue(text, AppStart.waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (AppStart.texts(list.getChildAt(i)).contains(text)) {
                    row[0] = list.getChildAt(i);
                }
            }
            return row[0] != null;
        }));
        return row[0];
    }
}

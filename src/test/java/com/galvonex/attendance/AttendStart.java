package com.galvonex.attendance;

import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.amap.api.services.core.PoiData;
import com.amap.api.services.core.PoiItem;
import com.galvonex.attendance.ui.activity.AttendSelectLocationActivity;
import com.galvonex.attendance.ui.activity.SmartAttendHomeActivity;
import com.galvonex.attendance.ui.activity.SubmitAttendFormActivity;
import com.galvonex.attendance.ui.dialog.SAInputDialog;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.galvonex.newappcenter.dao.AppCenterDaoHelper;

/**
 * The app's start before the attendance pages open: the server stand-in holding the seed, a person
 * signed in through the app's login (AppStart) on the main screen, and the device's position where the
 * location SDK reads it.
 */
final class AttendStart {

    static HomeMainFragmentActivity start(String seed, double lat, double lng) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HomeMainFragmentActivity main = AppStart.signIn(seed, "13800000001", "secret-1");
        // the app center's sync after the main screen opens brings the attendance app into the local store
        AppStart.waitFor(() -> AppCenterDaoHelper.getAppById("101091011") != null);
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Shadows.shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        return main;
    }

    /**
     * The device's fix, taken away until the page asks again: on a phone the fix comes seconds after the page
     * opens, while the location stand-in hands the last one at once, before the page has its group.
     */
    static Location holdFix() {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = locations.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        Shadows.shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        return fix;
    }

    /** The device finds its position: the fix reaches the running requests and stays the last known. */
    static void giveFix(Location fix) {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Shadows.shadowOf(locations).simulateLocation(fix);
    }

    /** Taps the view showing the text (its clickable holder), once the screen shows it. */
    static void tap(Activity screen, String text) throws Exception {
        View[] found = {null};
        AppStart.waitFor(() -> (found[0] = find(screen.getWindow().getDecorView(), text)) != null);
        if (found[0] == null) {
            throw new AssertionError(text + " not shown");
        }
        // a finger's tap on the middle of the view (of its holder, when the text itself has no height)
        View view = found[0];
        while (view.getHeight() == 0 && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = screen.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** This phone is not bound to the user: the clock asks for a reason first, which the person gives. */
    static void giveReason(FragmentActivity screen, String reason) throws Exception {
        DialogFragment[] ask = {null};
        assertTrue("no reason asked:\n" + AppStart.texts(screen.getWindow().getDecorView()),
                AppStart.waitFor(() -> (ask[0] = (DialogFragment) screen.getSupportFragmentManager()
                        .findFragmentByTag(SAInputDialog.TAG)) != null && ask[0].getView() != null));
        ((EditText) ask[0].getView().findViewById(R.id.editInput)).setText(reason);
        ask[0].getView().findViewById(R.id.tvOk).performClick();
    }

    /** Away from every office range (near the given places) the person taps the home's clock button and gives the reason asked. */
    static SmartAttendHomeActivity clockAway(PoiItem... near) throws Exception {
        return clockAway(AttendHomeTest.seed(0).replaceFirst(",\"attendSigns\":\\[.*\\]}$", "}"), near);
    }

    static SmartAttendHomeActivity clockAway(String seed, PoiItem... near) throws Exception {
        for (PoiItem poi : near) {
            PoiData.add(poi);
        }
        SmartAttendHomeActivity home = AttendHomeTest.openHome(start(seed, 30.3, 120.2));
        AppStart.waitFor(() -> AppStart.texts(home.getWindow().getDecorView()).contains("Day"));
        home.findViewById(R.id.btnAttendStateBtn).performClick();
        giveReason(home, "New phone");
        return home;
    }

    /** Taps the clock form's add tile with the phone's card in; returns the camera start that it makes. */
    static Intent openCamera(SubmitAttendFormActivity page) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        RecyclerView photos = page.findViewById(R.id.attachmentRV);
        AppStart.waitFor(() -> photos.findViewHolderForAdapterPosition(0) != null);
        photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rootLayout).performClick();
        Intent[] camera = {null};
        AppStart.waitFor(() -> (camera[0] = Shadows.shadowOf(page).getNextStartedActivity()) != null);
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), camera[0] != null);
        return camera[0];
    }

    /** In the place picker the home opened, the person takes the first place offered; returns the clock-in form the home then opens. */
    static Intent takeFirstPlace(SmartAttendHomeActivity home) throws Exception {
        Intent pick = AppStart.nextStarted(home, AttendSelectLocationActivity.class);
        AttendSelectLocationActivity place = Robolectric.buildActivity(AttendSelectLocationActivity.class, pick).setup().get();
        RecyclerView places = place.findViewById(R.id.recycler_view);
        AppStart.waitFor(() -> places.getAdapter() != null && places.getAdapter().getItemCount() > 0);
        place.findViewById(R.id.tvNextStep).performClick();
        Shadows.shadowOf(home).receiveResult(pick, Shadows.shadowOf(place).getResultCode(), Shadows.shadowOf(place).getResultIntent());
        return AppStart.nextStarted(home, SubmitAttendFormActivity.class);
    }
}

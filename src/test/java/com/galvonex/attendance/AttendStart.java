package com.galvonex.attendance;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.Me;
import com.galvonex.config.FeatureConfigsManager;
import com.galvonex.room.base.AppCenterDatabase;
import com.tencent.mmkv.MMKV;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.function.BooleanSupplier;

import com.HBIS.yzj.AppStart;
import com.galvonex.newappcenter.dao.AppCenterDaoHelper;

import app.AppContext;
import app.util.ResourceUtils;
import appserver.AppServer;
import services.ServiceLocator;
import settings.AppSettings;
import settings.SettingsStore;

/**
 * The app's start before the attendance pages open: the server stand-in holding the seed, a person
 * signed in through the app's login (AppStart), and the device's position where the location SDK reads it.
 */
final class AttendStart {

    static AppServer start(String seed, double lat, double lng) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppStart.signIn(seed, "13800000001", "secret-1");
        // the app center's sync after the main screen opens brings the attendance app into the local store
        AppStart.waitFor(() -> AppCenterDaoHelper.getAppById("101091011") != null);
        AppServer server = AppServer.start(null);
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
        return server;
    }

    /** Runs the main looper until the condition holds (or about 8 s pass). */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 320; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(25);
        }
        return condition.getAsBoolean();
    }

    /** The texts a screen shows, one a line. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.append(texts(group.getChildAt(i)));
            }
        }
        return out.toString();
    }
}

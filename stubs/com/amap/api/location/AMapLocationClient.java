// Stand-in for the AMap (Gaode) SDK location client (com.amap.api:location is not served): the privacy switches, which
// this stand-in only keeps, the device id, which is the Android id of the device, and positioning, which takes
// the fixes of the device's own location service (android.location.LocationManager; a test sets them there):
// the last known fix at once, then each new one. No permission answers error 12, no fix within 10 s error 13.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

/**
 * Fixes come only from the device's own location service, unlike the AMap SDK, which also
 * positions by network. Every result, fix or error, passes through deliver on the main thread. An
 * error or a once-only option ends the updates, so after error 12 or 13 startLocation has to be
 * called again.
 */
public class AMapLocationClient {
    static boolean privacyShown, privacyAgreed;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(new AMapLocation(location));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private final Runnable timeout = () -> deliver(AMapLocation.error(13, "no fix from the device's location service"));

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyShown = isContains && isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    @SuppressWarnings("MissingPermission")
    public void startLocation() {
        stopLocation();
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            handler.post(() -> deliver(AMapLocation.error(12, "no location permission")));
            return;
        }
        started = true;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        for (String provider : manager.getAllProviders()) {
            Location l = manager.getLastKnownLocation(provider);
            if (l != null && (last == null || l.getTime() > last.getTime())) {
                last = l;
            }
        }
        for (String provider : manager.getAllProviders()) {
            // the passive provider repeats the fixes of the others
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                // Of the option, only the interval is used here: it is the minimum time between
                // updates, and no minimum distance is set.
                manager.requestLocationUpdates(provider, Math.max(option.getInterval(), 0), 0, updates, Looper.getMainLooper());
            }
        }
        if (last != null) {
            final AMapLocation fix = new AMapLocation(last);
            handler.post(() -> deliver(fix));
        } else {
            handler.postDelayed(timeout, 10000);
        }
    }

    public void stopLocation() {
        handler.removeCallbacks(timeout);
        if (started) {
            started = false;
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(updates);
        }
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void deliver(AMapLocation location) {
        handler.removeCallbacks(timeout);
        if (option.isOnceLocation() || location.getErrorCode() != 0) {
            stopLocation();
        }
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }
}

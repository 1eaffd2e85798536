/*
 * Scans every provider the location manager lists, enabled or not, keeps the last known fix with
 * the latest timestamp, and reports whether it came from a mock provider; a missing context,
 * manager or fix gives false.
 */
package mockcheck;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import config.AppContextHolder;

/**
 * Whether the device's latest known position came from a mock location provider.
 */
public class LocationMockChecker {

    @SuppressLint("MissingPermission")
    public static boolean isMocking() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return false;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return false;
        }
        Location latest = null;
        for (String provider : manager.getProviders(false)) {
            // A SecurityException skips just that provider, so the scan continues with the rest.
            try {
                Location location = manager.getLastKnownLocation(provider);
                // Only a strictly newer time replaces the kept fix, so ties keep the earlier
                // provider's.
                if (location != null && (latest == null || location.getTime() > latest.getTime())) {
                    latest = location;
                }
            } catch (SecurityException e) {
                // no location permission: nothing known
            }
        }
        return latest != null && latest.isFromMockProvider();
    }
}

package stats;

import location.LocationManager;

/** Counts the location SDKs' failures: each goes to the location module's listener. */
public class LocationStats {

    public static void recordError(int sdkType, int errorCode) {
        if (LocationManager.getListener() != null) {
            LocationManager.getListener().onLocationFailed(sdkType, errorCode);
        }
    }
}

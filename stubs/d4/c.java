// Stand-in for Google Play services' availability check (GoogleApiAvailability, called by its R8
// names d4.c.m().g(context) in fcm.FcmUtil); play-services-base is served by no registry reached
// here. The host has no Google Play services, so the check answers SERVICE_MISSING (1).
package d4;

import android.content.Context;

public class c {
    private static final c INSTANCE = new c();

    /** GoogleApiAvailability.getInstance() */
    public static c m() {
        return INSTANCE;
    }

    /** isGooglePlayServicesAvailable(context): 0 is SUCCESS, 1 is SERVICE_MISSING. */
    public int g(Context context) {
        return 1;
    }
}

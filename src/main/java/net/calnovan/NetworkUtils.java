/*
 * Answers which kind of network is active by reading ConnectivityManager's active network info:
 * Wi-Fi by the network type, and 2G, 3G or 4G by the cellular subtype. Every check goes through
 * activeNetwork, so a missing or disconnected network answers false everywhere; the cellular
 * checks also go through mobileSubtype, so they answer false on Wi-Fi.
 */
package net.calnovan;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The kind of the active network: Wi-Fi, or a cellular generation by its network subtype.
 */
public class NetworkUtils {

    /**
     * Null when there is no ConnectivityManager, no active network, or the network is not
     * connected, so callers treat those three cases alike.
     */
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info : null;
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean is4G(Context context) {
        // Only LTE counts; any other subtype, or the -1 from mobileSubtype, gives false.
        return mobileSubtype(context) == TelephonyManager.NETWORK_TYPE_LTE;
    }

    public static boolean is3G(Context context) {
        switch (mobileSubtype(context)) {
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return true;
            default:
                return false;
        }
    }

    public static boolean is2G(Context context) {
        switch (mobileSubtype(context)) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return true;
            default:
                return false;
        }
    }

    /** The cellular subtype of the active network, or -1 when it is not cellular. */
    private static int mobileSubtype(Context context) {
        // The -1 returned for Wi-Fi and other non-cellular types matches none of the subtype cases
        // in is2G or is3G.
        NetworkInfo info = activeNetwork(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE ? info.getSubtype() : -1;
    }
}

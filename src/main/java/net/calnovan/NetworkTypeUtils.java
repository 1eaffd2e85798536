/*
 * Labels the current network as "wifi", "4g", "3g" or "2g", checking in that order so the first
 * match wins, else "none".
 */
package net.calnovan;

import android.content.Context;

public class NetworkTypeUtils {

    public static String getNetworkType(Context context) {

        if (NetworkUtils.isWifi(context)) {
            return "wifi";
        } else if (NetworkUtils.is4G(context)) {
            return "4g";
        } else if (NetworkUtils.is3G(context)) {
            return "3g";
        } else if (NetworkUtils.is2G(context)) {
            return "2g";
        } else {
            return "none";
        }
    }
}

// Stand-in for the AMap (Gaode) SDK location client (com.amap.api:location is not served): the privacy switches, which
// this stand-in only keeps, and the device id, which is the Android id of the device.
package com.amap.api.location;

import android.content.Context;
import android.provider.Settings;

public class AMapLocationClient {
    static boolean privacyShown, privacyAgreed;

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyShown = isContains && isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}

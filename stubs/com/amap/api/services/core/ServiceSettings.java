// Stand-in for the AMap (Gaode) SDK search services' settings (com.amap.api:search is not served): the privacy
// switches, which this stand-in only keeps.
package com.amap.api.services.core;

import android.content.Context;

public class ServiceSettings {
    static boolean privacyShown, privacyAgreed;

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyShown = isContains && isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }
}

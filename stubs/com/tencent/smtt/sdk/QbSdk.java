// Stand-in for Tencent X5 / TBS (com.tencent.smtt; proprietary native SDK, not served): there is no X5 core
// here, so it never loads and its versions are 0; the app then uses the system WebView.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {
    public static boolean canLoadX5(Context context) {
        return false;
    }

    public static int getTbsSdkVersion() {
        return 0;
    }

    public static int getTbsVersion(Context context) {
        return 0;
    }
}

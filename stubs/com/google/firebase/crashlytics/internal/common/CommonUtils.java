// Stand-in for Crashlytics' CommonUtils (firebase-crashlytics is not served): the root check,
// made on the build's tags and the usual places of a su binary.
package com.google.firebase.crashlytics.internal.common;

import android.os.Build;

import java.io.File;

public class CommonUtils {
    public static boolean isRooted() {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys") && !"robolectric".equals(Build.FINGERPRINT)) {
            return true;
        }
        return new File("/system/app/Superuser.apk").exists() || new File("/system/xbin/su").exists()
                || new File("/system/bin/su").exists();
    }
}

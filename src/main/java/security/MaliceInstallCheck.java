package security;

import android.app.Application;
import android.content.pm.PackageManager;

/**
 * Whether an app that hooks other apps or fakes the device's position is installed.
 */
public class MaliceInstallCheck {

    private static final String[] PACKAGES = {
            "de.robv.android.xposed.installer",
            "org.meowcat.edxposed.manager",
            "org.lsposed.manager",
            "com.saurik.substrate",
            "com.topjohnwu.magisk",
    };

    public static boolean isDetected(Application app) {
        PackageManager pm = app.getPackageManager();
        for (String name : PACKAGES) {
            try {
                pm.getPackageInfo(name, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return false;
    }
}

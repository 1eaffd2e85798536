package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import config.AppContextHolder;

/**
 * Installed app lookups.
 */
public class InstalledApps {

    /**
     * The label of the installed app with this package name, or null when it is not installed.
     */
    public static String getAppName(String pkgName) {
        Context context = AppContextHolder.getContext();
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(pkgName, 0);
            return String.valueOf(pm.getApplicationLabel(info));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

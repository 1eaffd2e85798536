package app.util;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

/** Looks through the installed apps. */
public final class PackageUtils {

    private PackageUtils() {
    }

    /**
     * The first installed activity whose package name contains packageKeyword and whose class name
     * contains activityKeyword, as {package, class}; null when there is none.
     */
    public static String[] findComponentByKeywords(Context context, String packageKeyword, String activityKeyword) {
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(PackageManager.GET_ACTIVITIES);
        for (PackageInfo info : packages) {
            if (info.packageName == null || !info.packageName.contains(packageKeyword) || info.activities == null) {
                continue;
            }
            for (ActivityInfo activity : info.activities) {
                if (activity.name != null && activity.name.contains(activityKeyword)) {
                    return new String[]{info.packageName, activity.name};
                }
            }
        }
        return null;
    }
}

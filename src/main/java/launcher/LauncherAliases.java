/*
 * Reports whether a launcher entry, given by its index into aliases, is enabled in the package
 * manager.
 */
package launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import config.AppContextHolder;

/**
 * The launcher entries the app can start under; index 0 is the manifest's launcher activity.
 */
public final class LauncherAliases {

    public static final String[] aliases = {"com.melvenix.android.ui.activity.StartActivity"};

    private static final LauncherAliases INSTANCE = new LauncherAliases();

    private LauncherAliases() {
    }

    public static LauncherAliases getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled(int index) {
        // An index outside aliases is reported as disabled.
        if (index < 0 || index >= aliases.length) {
            return false;
        }
        Context context = AppContextHolder.getContext();
        int state = context.getPackageManager().getComponentEnabledSetting(new ComponentName(context, aliases[index]));
        // Only an explicit disable returns false, so a component still in its default state counts
        // as enabled.
        return state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
    }
}

package security;

import android.app.Application;

/**
 * Whether a hooking framework was loaded into the app's process when it started (its bridge
 * class can be found from the app's class loader).
 */
public class MaliceBootCheck {

    private static final String[] HOOK_CLASSES = {
            "de.robv.android.xposed.XposedBridge",
            "com.saurik.substrate.MS$2",
    };

    public static boolean isDetected(Application app) {
        for (String name : HOOK_CLASSES) {
            try {
                Class.forName(name, false, app.getClassLoader());
                return true;
            } catch (ClassNotFoundException | LinkageError e) {
                // not loaded
            }
        }
        return false;
    }
}

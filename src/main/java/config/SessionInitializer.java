package config;

import com.galvonex.startup.util.AppStartupUtil;

/**
 * Restores the signed-in session's network token (UserPrefs) before the splash routes on.
 */
public final class SessionInitializer {

    private SessionInitializer() {
    }

    public static void init() {
        AppStartupUtil.restoreNetToken();
    }
}

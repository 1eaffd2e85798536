package account;

import settings.SettingsStore;

/**
 * The signed-in session as the org requests send it: its token.
 */
public final class AppTimeManager {

    private static final AppTimeManager INSTANCE = new AppTimeManager();

    private AppTimeManager() {
    }

    public static AppTimeManager getInstance() {
        return INSTANCE;
    }

    /** The session token stored at login. */
    public String getToken() {
        return SettingsStore.getInstance().getToken();
    }

    /** The open token stored at login. */
    public String getOpenToken() {
        return SettingsStore.getInstance().getOpenToken();
    }
}

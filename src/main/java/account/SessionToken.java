package account;

import settings.SettingsStore;

/**
 * The signed-in session as the org requests send it: its token.
 */
public final class SessionToken {

    private static final SessionToken INSTANCE = new SessionToken();

    private SessionToken() {
    }

    public static SessionToken getInstance() {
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

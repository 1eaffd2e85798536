package prefs;

import app.prefs.AppPrefs;

/**
 * The app's default preference store (AppPrefs).
 */
public final class PrefsStore {

    private PrefsStore() {
    }

    public static AppPrefs getDefault() {
        return AppPrefs.getInstance();
    }
}

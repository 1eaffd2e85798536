package session;

import com.dornemex.eas.eclite.model.Me;

import settings.SettingsStore;

/**
 * Keys of the signed-in session.
 */
public final class SessionState {

    private SessionState() {
    }

    /** The user in this company: "<eid>_<user id>". */
    public static String getUserKey() {
        return SettingsStore.getInstance().getEid() + "_" + Me.get().id;
    }
}

package settings;

import app.prefs.MmkvPrefs;

/**
 * Settings of the current account that the app reads at start-up and on every request: the
 * profile keys written by Me ("xt_me_id", "xt_openId", "open_eid", ...), the remembered
 * "login_user_name", the login state and the tokens sent with open-platform requests. Kept in the
 * MMKV store "melvenix_settings". A missing key reads as null, as in MmkvPrefs.
 */
public class SettingsStore extends MmkvPrefs {

    private static volatile SettingsStore instance;

    private SettingsStore() {
        super("melvenix_settings");
    }

    public static SettingsStore getInstance() {
        if (instance == null) {
            synchronized (SettingsStore.class) {
                if (instance == null) {
                    instance = new SettingsStore();
                }
            }
        }
        return instance;
    }

    public static SettingsStore instance() {
        return getInstance();
    }

    /**
     * The store is read when it is opened, which getInstance has already done, so this only makes
     * sure the store is open before the other start-up steps read it.
     */
    public void load() {
        getMmkv();
    }

    /**
     * Removes every key, as on logout.
     */
    public void clear() {
        getMmkv().clear();
    }

    public String getEid() {
        return getString("open_eid");
    }

    public String getUserId() {
        return getString("xt_me_id");
    }

    public String getOpenId() {
        return getString("xt_openId");
    }

    public String getToken() {
        return getString("token");
    }

    public String getOpenToken() {
        return getString("openToken");
    }

    /**
     * "" until a login has stored a state; an empty state sends the start screen to login.
     */
    public String getLoginState() {
        return getStringOrDefault("login_state", "");
    }

    public void setLoginState(String state) {
        putString("login_state", state);
    }

    public void saveTrustDevicePhone(String trustToken) {
        putString("trust_device_phone", trustToken);
    }
}

package config;

import settings.SettingsStore;

/**
 * Read access to the account's stored settings for ConfigProvider, so that other processes can
 * read them: a missing string is null, a missing long is 0.
 */
public final class ConfigStore {

    private ConfigStore() {
    }

    public static String getString(String key) {
        return SettingsStore.getInstance().getString(key);
    }

    public static long getLong(String key) {
        return SettingsStore.getInstance().getLong(key);
    }
}

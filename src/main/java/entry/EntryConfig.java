package entry;

import launcher.LauncherAliases;

/**
 * The launcher entries the app can be opened through (launcher.LauncherAliases), by index.
 */
public final class EntryConfig {

    public static final String[] ACTIVITIES = LauncherAliases.aliases;

    private static final EntryConfig INSTANCE = new EntryConfig();

    private EntryConfig() {
    }

    public static EntryConfig getInstance() {
        return INSTANCE;
    }

    public boolean isAvailable(int index) {
        return LauncherAliases.getInstance().isEnabled(index);
    }
}

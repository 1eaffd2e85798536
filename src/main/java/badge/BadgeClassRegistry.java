package badge;

import launcher.LauncherAliases;

/**
 * Launcher class names a Huawei launcher badge can be set on, by launcher index.
 */
public final class BadgeClassRegistry {

    public static final String[] classNames = LauncherAliases.aliases;

    private static final BadgeClassRegistry INSTANCE = new BadgeClassRegistry();

    private BadgeClassRegistry() {
    }

    public static BadgeClassRegistry getInstance() {
        return INSTANCE;
    }

    public boolean isSupported(int index) {
        return index >= 0 && index < classNames.length;
    }
}

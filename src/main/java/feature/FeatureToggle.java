package feature;

/**
 * Switch of an optional feature, turned off at every main-process start (MainPidSyncStartup).
 */
public final class FeatureToggle {

    private static volatile boolean enabled;

    private FeatureToggle() {
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static boolean isEnabled() {
        return enabled;
    }

}

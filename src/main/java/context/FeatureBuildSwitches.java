package context;

/**
 * Build switches: the feature-config switch, and whether files are stored the mixed-cloud way
 * (the flag the storage paths take as their first argument, read through {@link #isMixedCloud()}).
 */
public final class FeatureBuildSwitches {

    private FeatureBuildSwitches() {
    }

    /** Nothing to set up: the switches are fixed for this build. */
    public static void init() {
    }

    /** False: this build is one public cloud, not a mixed deployment. */
    public static boolean isMixedCloud() {
        return false;
    }

    /** This build reads its switches from the server's feature configs. */
    public static boolean isFeatureConfigEnabled() {
        return true;
    }
}

package env;

/** Build switches of this app. */
public final class AppBuildSwitches {

    private AppBuildSwitches() {
    }

    /** Crash reporting through Firebase is part of this build. */
    public static boolean isFirebaseDisabled() {
        return false;
    }

    /** This build talks to one cloud, not a mixed (private plus public) deployment. */
    public static boolean isMixed() {
        return false;
    }
}

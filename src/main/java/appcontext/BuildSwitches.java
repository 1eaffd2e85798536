package appcontext;

/**
 * Build switches: OEM build, VPN login, and whether files are stored the mixed-cloud way (the
 * flag the storage paths take as their first argument, read through {@link #isMixedCloud()}).
 */
public final class BuildSwitches {

    private BuildSwitches() {
    }

    /** Nothing to set up: the switches are fixed for this build. */
    public static void init() {
    }

    /** False: this build is one public cloud, not a mixed deployment. */
    public static boolean isMixedCloud() {
        return false;
    }

    /** This build is the standard app, not an OEM build. */
    public static boolean isOemBuild() {
        return false;
    }

    /**
     * This build carries the secure-tunnel VPN module (ATrustSecureTunnelImpl, listed in
     * META-INF/services), so a password login goes through its VPN login first.
     */
    public static boolean isVpnEnabled() {
        return true;
    }
}

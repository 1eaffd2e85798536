package app.base;

/** Whether files are stored the mixed-cloud way: the flag the storage paths take first. */
public final class MixedCloudStorage {

    private MixedCloudStorage() {
    }

    /** False: this build is one public cloud, not a mixed deployment. */
    public static boolean isMixedCloud() {
        return false;
    }
}

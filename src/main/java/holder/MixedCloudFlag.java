package holder;

/** Whether files are stored the mixed-cloud way: the flag the storage paths take first. */
public final class MixedCloudFlag {

    private MixedCloudFlag() {
    }

    /** False: this build is one public cloud, not a mixed deployment. */
    public static boolean isMixedCloud() {
        return false;
    }
}

package contextholder;

/** Build switch: whether the ERP cache sync is turned off in this build. */
public final class ErpSyncSwitch {

    private ErpSyncSwitch() {
    }

    /** It is on. */
    public static boolean isDisabled() {
        return false;
    }
}

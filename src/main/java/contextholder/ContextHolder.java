package contextholder;

/** Build switch: whether the ERP cache sync is turned off in this build. */
public final class ContextHolder {

    private ContextHolder() {
    }

    /** It is on. */
    public static boolean isDisabled() {
        return false;
    }
}

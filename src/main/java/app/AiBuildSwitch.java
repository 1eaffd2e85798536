package app;

/** Build switch: whether this build restricts the AI features. */
public final class AiBuildSwitch {

    private AiBuildSwitch() {
    }

    /** This build does not restrict them. */
    public static boolean isRestricted() {
        return false;
    }
}

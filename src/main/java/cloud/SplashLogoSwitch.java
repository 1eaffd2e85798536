package cloud;

/** Build switch: whether the company logo on the splash screen is turned off in this build. */
public final class SplashLogoSwitch {

    private SplashLogoSwitch() {
    }

    /** It is shown. */
    public static boolean isCustomLogoDisabled() {
        return false;
    }
}

package regsource;

/**
 * The distribution channel this build was made for, sent as the registration source of new
 * accounts and logins. Store channels (Google Play) update through the store, not in the app.
 */
public final class RegSourceProvider {
    private static final String REG_SOURCE = "android";
    private static final String GOOGLE = "google";

    private RegSourceProvider() {
    }

    public static String getRegSource() {
        return REG_SOURCE;
    }

    public static boolean isGoogleChannel() {
        return GOOGLE.equals(REG_SOURCE);
    }

    public static boolean isUpdateDisabled() {
        return isGoogleChannel();
    }

    /**
     * Whether the channel offers the report (complaint) entries that the store channel leaves out.
     */
    public static boolean isSupported() {
        return !isGoogleChannel();
    }
}

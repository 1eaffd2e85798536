package environment;

/**
 * What the current sign-in session knows about the user's credentials: the password typed at
 * login (held in memory only, e.g. to re-check it before a sensitive action), the last SMS
 * verify code, the user key and the organisation (environment) the user signed into.
 */
public final class SessionCredentials {

    private static String password = "";
    private static String verifyCode = "";
    private static String userKey = "";
    private static String environmentId = "";

    private SessionCredentials() {
    }

    public static String getPassword() {
        return password;
    }

    public static void setPassword(String value) {
        password = value == null ? "" : value;
    }

    public static String getLoginPassword() {
        return password;
    }

    /** True when input is the password of this session's login. */
    public static boolean verifyPassword(String input) {
        return !password.isEmpty() && password.equals(input);
    }

    public static String getVerifyCode() {
        return verifyCode;
    }

    public static void setVerifyCode(String value) {
        verifyCode = value == null ? "" : value;
    }

    public static void setUserKey(String value) {
        userKey = value == null ? "" : value;
    }

    public static String getEnvironmentId() {
        return environmentId;
    }

    public static void saveEnvironmentId(String value) {
        environmentId = value == null ? "" : value;
    }
}

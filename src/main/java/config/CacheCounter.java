package config;

import com.melvenix.android.domain.User;

/**
 * In-memory counters and flags of the running process around login and the caches. Nothing here
 * is persisted; reset() puts the login values back to their start values.
 */
public class CacheCounter {

    /** Whether the device has a connected network (as the connectivity receiver last heard). */
    public static boolean isNetworkAvailable() {
        return com.dornemex.eas.eclite.support.net.state.NetworkStateReceiver.isNetworkAvailable();
    }

    /** Whether an activity of the app is in the foreground. */
    public static volatile boolean activityVisible;

    /** Shared counter, cleared when the home screen goes away or a login finishes. */
    public static int count;

    /** Number of synced persons, 0 while not counted yet. */
    public static int personCount;

    /** Cleared when an automatic login fails. */
    public static boolean autoLoginEnabled = true;

    public static boolean autoLoginRequested;

    public static boolean forceLogin;

    /** The session of a login that waits for the trusted-device check (see setLogin). */
    private static String account;
    private static String password;
    private static String loginType;

    private static String token;

    /** The user a link's token signed in, kept for this process. */
    private static User user;

    public static String getAccount() {
        return account;
    }

    public static String getPassword() {
        return password;
    }

    public static String getLoginType() {
        return loginType;
    }

    /**
     * Keeps the session a login opened while the device still has to pass the trusted-device
     * check; the check's end signs in with it (PhoneVerifyPresenter.finishLogin hands these on to
     * SchemeRouter.loginByAccount as token, token secret and network id).
     */
    public static void setLogin(String token, String tokenSecret, String networkId) {
        account = token;
        password = tokenSecret;
        loginType = networkId;
    }

    public static String getToken() {
        return token;
    }

    public static void setUser(User u) {
        user = u;
    }

    public static void reset() {
        count = 0;
        personCount = 0;
        autoLoginEnabled = true;
        autoLoginRequested = false;
        forceLogin = false;
        account = null;
        password = null;
        loginType = null;
        token = null;
        user = null;
    }
}

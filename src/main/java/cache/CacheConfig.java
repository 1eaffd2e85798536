package cache;

/**
 * Where the caches of the current account live and whose they are, set at start-up and on login.
 * Held in memory only.
 */
public class CacheConfig {

    public static String cachePath;

    public static String userId;

    public static String openId;

    public static boolean loggedIn;

    public static boolean loginFailed;

    /** Person caching runs while this is true. */
    public static volatile boolean enabled = true;
}

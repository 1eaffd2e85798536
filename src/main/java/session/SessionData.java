package session;

import app.cache.CacheManager;

/**
 * What the session holds in memory for the signed-in user; cleared on logout.
 */
public final class SessionData {

    private SessionData() {
    }

    public static void clear() {
        CacheManager.clear();
    }
}

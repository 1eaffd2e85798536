package session;

import app.cache.AdCache;

/**
 * What the session holds in memory for the signed-in user; cleared on logout.
 */
public final class SessionData {

    private SessionData() {
    }

    public static void clear() {
        AdCache.clear();
    }
}

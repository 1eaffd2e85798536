package session;

import android.content.Context;

import app.cache.AdCache;
import log.Logger;

/**
 * On a kick-out: what the session kept in memory for the user who leaves is dropped.
 */
public final class SessionCleaner {

    private SessionCleaner() {
    }

    public static void clear(Context context) {
        Logger.info("yzj-login", "session cleared");
        AdCache.clear();
    }
}

package userdata;

import app.cache.AdCache;
import log.Logger;

/**
 * One-time clean-up of what an older version kept about the user, run by the splash for a signed-in
 * user until AppPrefs marks it done.
 */
public final class UserInfoCleaner {

    private UserInfoCleaner() {
    }

    public static void clear() {
        Logger.info("yzj-login", "clearing cached user info of the previous version");
        AdCache.clear();
    }
}

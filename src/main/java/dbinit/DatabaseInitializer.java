package dbinit;

import log.Logger;

/**
 * Last step of opening the user's database in the main process (AppStartupUtil.initBackgroundServices),
 * after its tables exist.
 */
public final class DatabaseInitializer {

    private DatabaseInitializer() {
    }

    public static void init() {
        Logger.info("yzj-db", "user database ready");
    }
}

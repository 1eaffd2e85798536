package filecache;

import log.Logger;

/**
 * File cache step of the time-zone receiver (AppStartupUtil.registerTimezoneReceiver).
 */
public final class BaseFileOperation {

    private BaseFileOperation() {
    }

    public static void reset() {
        Logger.info("yzj-file", "time zone changed, file cache reset");
    }
}

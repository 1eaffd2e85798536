package filecache;

import log.Logger;

/**
 * File cache step of the time-zone receiver (AppStartupUtil.registerTimezoneReceiver).
 */
public final class TimezoneFileCacheStep {

    private TimezoneFileCacheStep() {
    }

    public static void reset() {
        Logger.info("yzj-file", "time zone changed, file cache reset");
    }
}

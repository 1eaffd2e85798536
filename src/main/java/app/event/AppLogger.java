package app.event;

import log.Logger;

/** Logger of the web and mini-app container, under the tag "yzj-web". */
public final class AppLogger {

    private static final String TAG = "yzj-web";

    private AppLogger() {
    }

    public static void log(String msg) {
        Logger.log(TAG, msg);
    }

    /** With important false the line is debug output only; with true it is also kept in the log file. */
    public static void log(String msg, boolean important) {
        if (important) {
            Logger.log(TAG, msg);
        } else {
            Logger.d(TAG, msg);
        }
    }

    public static void info(String msg) {
        Logger.info(TAG, msg);
    }

    public static void record(String msg) {
        Logger.record(TAG, msg);
    }

    public static void logPage(String msg, boolean important) {
        log("page: " + msg, important);
    }

    public static void logRequest(String msg) {
        Logger.d(TAG, "request: " + msg);
    }
}

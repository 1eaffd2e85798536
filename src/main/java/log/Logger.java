/*
 * Every public method, whatever its name, forwards to the private print with a fixed priority and
 * an optional tag and throwable. verbose logs at VERBOSE; d, debug, f, t and trace at DEBUG; the
 * many info-style names (i, info, log, print, write, record, report and others) at INFO; w and
 * warn at WARN; and e, error and the exception names at ERROR. Choosing a method therefore only
 * chooses the priority, and with it whether the line reaches the log file.
 */
package log;

import android.util.Log;

/**
 * The app's logger. Messages go to logcat while {@link #enabled} is true; info, warning and error
 * messages also go to the log file of {@link XlogReporter} once that has been initialised.
 */
public final class Logger {

    /**
     * Used for every message whose tag is null or empty.
     */
    private static final String DEFAULT_TAG = "yzj";

    /** Logcat output on or off; the application turns it off after start-up. */
    public static boolean enabled = true;

    private Logger() {
    }

    public static void verbose(String msg) {
        print(Log.VERBOSE, null, msg, null);
    }

    public static void verbose(String tag, String msg) {
        print(Log.VERBOSE, tag, msg, null);
    }

    public static void d(String msg) {
        print(Log.DEBUG, null, msg, null);
    }

    public static void d(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void debug(String msg) {
        print(Log.DEBUG, null, msg, null);
    }

    public static void debug(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void f(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void t(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void trace(String msg) {
        print(Log.DEBUG, null, msg, null);
    }

    public static void trace(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void i(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void info(String msg) {
        print(Log.INFO, null, msg, null);
    }

    public static void info(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void log(String msg) {
        print(Log.INFO, null, msg, null);
    }

    public static void log(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void logWithTag(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void print(String msg) {
        print(Log.INFO, null, msg, null);
    }

    public static void print(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void write(String msg) {
        print(Log.INFO, null, msg, null);
    }

    public static void write(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void record(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void persist(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void notice(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void perf(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void report(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void report(String tag, LogEntry entry) {
        // A null entry is written as the text "null" instead of failing.
        report(tag, String.valueOf(entry));
    }

    public static void w(String tag, String msg) {
        print(Log.WARN, tag, msg, null);
    }

    public static void warn(String tag, String msg) {
        print(Log.WARN, tag, msg, null);
    }

    public static void e(String msg) {
        print(Log.ERROR, null, msg, null);
    }

    public static void e(String tag, String msg) {
        print(Log.ERROR, tag, msg, null);
    }

    public static void error(String msg) {
        print(Log.ERROR, null, msg, null);
    }

    public static void error(String tag, String msg) {
        print(Log.ERROR, tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable tr) {
        print(Log.ERROR, tag, msg, tr);
    }

    public static void logError(String msg) {
        print(Log.ERROR, null, msg, null);
    }

    public static void logException(String tag, String msg, Throwable tr) {
        print(Log.ERROR, tag, msg, tr);
    }

    public static void reportException(String tag, String msg, Throwable tr) {
        print(Log.ERROR, tag, msg, tr);
    }

    private static void print(int priority, String tag, String msg, Throwable tr) {
        // Defaulting the tag here lets every tagless overload pass null.
        if (tag == null || tag.isEmpty()) {
            tag = DEFAULT_TAG;
        }
        if (tr != null) {
            // The stack trace is appended to the message itself, so logcat and the file each get
            // it within the same entry.
            msg = msg + '\n' + Log.getStackTraceString(tr);
        }
        if (enabled) {
            // String.valueOf writes a null message as the text "null".
            Log.println(priority, tag, String.valueOf(msg));
        }
        // The file is fed whatever the value of enabled, but only from INFO up. Log's priorities
        // rise from VERBOSE (2) through DEBUG (3) to INFO (4), WARN (5) and ERROR (6), so a
        // verbose or debug line never reaches the file.
        if (priority >= Log.INFO) {
            XlogReporter.getInstance().write(tag, String.valueOf(msg));
        }
    }
}

package commonutils;

import java.util.TimeZone;

/**
 * Time zone of the process: refresh() makes Java read the system's zone again after the user
 * changed it (the time-zone receiver of AppStartupUtil).
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    public static void refresh() {
        TimeZone.setDefault(null);
    }
}

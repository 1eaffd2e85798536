package com.galvonex.attendance.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Attendance date texts: the shift or watermark date (yyyy-MM-dd) and the clock time (HH:mm),
 * in the device's time zone; refreshTimeZone re-zones them after a time-zone change.
 */
public final class DateUtils {

    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm", Locale.getDefault());

    private DateUtils() {
    }

    public static synchronized String formatDate(long time) {
        return DATE_FORMAT.format(new Date(time));
    }

    public static synchronized String formatTime(long time) {
        return TIME_FORMAT.format(new Date(time));
    }

    public static boolean isToday(long time) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        return day.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    public static synchronized void refreshTimeZone() {
        TimeZone zone = TimeZone.getDefault();
        DATE_FORMAT.setTimeZone(zone);
        TIME_FORMAT.setTimeZone(zone);
    }
}

package timeutil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalUnit;
import java.util.Date;
import java.util.Locale;

/** Message times as text: "yyyy-MM-dd HH:mm:ss", send times with milliseconds added. */
public final class TimeUtils {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String SEND_TIME = "yyyy-MM-dd HH:mm:ss.SSS";

    private TimeUtils() {
    }

    public static String formatDateTime(long time) {
        return new SimpleDateFormat(DATE_TIME, Locale.US).format(new Date(time));
    }

    public static String formatTime(long time) {
        return formatDateTime(time);
    }

    public static String formatSendTime(long time) {
        return new SimpleDateFormat(SEND_TIME, Locale.US).format(new Date(time));
    }

    /** True for text in the "yyyy-MM-dd HH:mm:ss" form (milliseconds may follow). */
    public static boolean isValidTime(String time) {
        if (time == null || time.length() < DATE_TIME.length()) {
            return false;
        }
        SimpleDateFormat f = new SimpleDateFormat(DATE_TIME, Locale.US);
        f.setLenient(false);
        try {
            f.parse(time.substring(0, DATE_TIME.length()));
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    /** The send time with milliseconds: "2024-01-02 03:04:05" becomes "2024-01-02 03:04:05.000". */
    public static String normalizeSendTime(String time) {
        if (time != null && time.length() == DATE_TIME.length()) {
            return time + ".000";
        }
        return time;
    }

    /** The time plus the amount of the unit, in the same "yyyy-MM-dd HH:mm:ss" form. */
    public static String plusTime(String time, long amount, TemporalUnit unit) {
        DateTimeFormatter f = DateTimeFormatter.ofPattern(DATE_TIME, Locale.US);
        return LocalDateTime.parse(time.substring(0, DATE_TIME.length()), f).plus(amount, unit).format(f);
    }

    public static String format(Date date) {
        return formatDateTime(date);
    }

    public static String formatDateTime(Date date) {
        return formatDateTime(date.getTime());
    }

    /** The day of the week of now, as shown after the time on photo watermarks. */
    public static String getTimeLabel() {
        return new java.text.SimpleDateFormat("EEEE", java.util.Locale.getDefault()).format(new java.util.Date());
    }
}

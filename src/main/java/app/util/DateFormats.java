package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Date patterns and formatting of times given as millis, dates or "yyyy-MM-dd HH:mm:ss" text. */
public final class DateFormats {

    public static final String TIME_PATTERN = "HH:mm";
    public static final String CLOCK_TIME = "HH:mm";
    public static final String DATE_FORMAT = "HH:mm";
    public static final String dayFormat = "yyyy-MM-dd";

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    private DateFormats() {
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** "yyyy-MM-dd HH:mm:ss". */
    public static String formatDateTime(long time) {
        return format(new Date(time), DATE_TIME);
    }

    public static String formatDateTime(Date date) {
        return format(date, DATE_TIME);
    }

    /** "yyyy-MM-dd HH:mm". */
    public static String formatTime(long time) {
        return format(new Date(time), "yyyy-MM-dd HH:mm");
    }

    /** A time in millis, given as text, as "yyyy-MM-dd". */
    public static String formatDate(String millis) {
        return format(new Date(Long.parseLong(millis.trim())), dayFormat);
    }

    /**
     * A message's send time ("yyyy-MM-dd HH:mm:ss") for lists: "HH:mm" today, "MM-dd" this year,
     * else "yyyy-MM-dd". Text that does not parse is returned as it is.
     */
    public static String formatMessageTime(String sendTime) {
        if (sendTime == null) {
            return "";
        }
        Date date;
        try {
            date = new SimpleDateFormat(DATE_TIME, Locale.getDefault()).parse(sendTime);
        } catch (ParseException e) {
            return sendTime;
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            return format(date, dayFormat);
        }
        if (now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            return format(date, TIME_PATTERN);
        }
        return format(date, "MM-dd");
    }

    /** The text read with the pattern, as millis; 0 when it does not parse. */
    public static long parse(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}

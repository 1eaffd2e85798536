package common;

import android.text.TextUtils;

import com.HBIS.yzj.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.util.ResourceUtils;

/**
 * Message times and week days.
 */
public final class TimeUtils {

    private static final int[] WEEK_DAYS = {
            R.string.common_util_sunday, R.string.common_util_monday, R.string.common_util_tuesday,
            R.string.common_util_wednesday, R.string.common_util_thursday, R.string.common_util_friday,
            R.string.common_util_saturday,
    };

    private TimeUtils() {
    }

    /**
     * A message time as the server writes it ("yyyy-MM-dd HH:mm:ss", or milliseconds) in
     * milliseconds; 0 when it is empty or unreadable.
     */
    public static long parseTimestamp(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        if (TextUtils.isDigitsOnly(time)) {
            return Long.parseLong(time);
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** A message time as the server writes it, as "yyyy-MM-dd HH:mm:ss"; unreadable text stays as it is. */
    public static String convertTime(String time) {
        long at = parseTimestamp(time);
        return at == 0 ? time : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new java.util.Date(at));
    }

    /** Today's week day name. */
    public static String getWeekName() {
        return ResourceUtils.getString(WEEK_DAYS[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1]);
    }
}

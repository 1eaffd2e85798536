/*
 * Formats timestamps and durations for display and works out which calendar day a time falls on,
 * all through shared static SimpleDateFormat and PrettyDateFormat instances. The static block
 * builds these once through initFormatters, using the locale from LocaleUtils. initFormatters can
 * be called again to rebuild them, and updateTimeZones re-applies the current default time zone.
 * The relative formatters take midnight of today and midnight at the start of the year from the
 * current Calendar. They then pick a pattern by comparing the time against whole-day offsets from
 * today's midnight. daysAgo uses the same midnight to drive the day checks and the remaining-days
 * count.
 */
package com.galvonex.utils;

import android.text.TextUtils;

import app.util.ResourceUtils;
import app.util.StringUtils3;
import com.dornemex.eas.eclite.ui.utils.PrettyDateFormat;
import locale.LocaleUtils;
import resources.PtrStringIds;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DateUtils {
	/**
	 * Milliseconds in a day: 24 × 60 × 60 × 1000 = 86,400,000. The day ranges below are fixed
	 * multiples of this from today's midnight.
	 */
	private static final long DAY_MILLIS = 86400000L;

	private static SimpleDateFormat timeFormat;
	private static SimpleDateFormat timeSecondsFormat;
	private static SimpleDateFormat weekdayFormat;
	private static SimpleDateFormat monthDayFormat;
	private static SimpleDateFormat dateFormat;
	private static SimpleDateFormat dotDateFormat;
	private static SimpleDateFormat shortDateTimeFormat;
	private static SimpleDateFormat minuteDateTimeFormat;
	private static SimpleDateFormat dateTimeFormat;
	private static SimpleDateFormat localDateFormat;
	private static SimpleDateFormat dateTimeMillisFormat;
	
	private static PrettyDateFormat prettyFullFormat;
	private static PrettyDateFormat prettyDateTimeFormat;
	private static PrettyDateFormat prettyMonthDayFormat;
	
	static {
		// Runs on first use of the class, so every formatter field is set before any static method
		// reads it.
		initFormatters();
	}
	
	/**
	 * A string that matches isDateTimeString, which requires a fraction of a second, comes back
	 * unchanged. Anything else is read as epoch milliseconds and rendered by Timestamp.toString in
	 * the default zone, as yyyy-mm-dd hh:mm:ss plus a fraction. Text that is not a long, such as a
	 * date-time without a fraction, is returned as given, and null or empty input gives "".
	 */
	public static String formatTimestampString(String dateTimeStr) {
		if (StringUtils3.isEmpty(dateTimeStr)) return "";
		String show = dateTimeStr;
		if (!isDateTimeString(dateTimeStr)) {
			try {
				Long t = Long.parseLong(dateTimeStr);
				Timestamp ts = new Timestamp(t);
				show = ts.toString();
			} catch (Exception e) {
			}
		}
		return show;
	}
	
	/**
	 * 聊天气泡时间
	 * 		
	 * 显示规则：
	 * 	0. 如果是今天，只显示时间，如 23:48
	 * 	1. 如果是昨天，显示“昨天 12:30”这样的格式
	 * 	2. 如果是前天，显示“前天 23:48”这样的格式
	 * 	3. 如果是今年，显示“11-01 10:30”这样的格式
	 * 	4. 如果是今年以前，显示“2010-10-28 14:40”这样的格式
	 * @param time
	 * @return
	 */
	public static String formatChatTime(long time) {
		
        // Figure out what day it is.
        Calendar now = Calendar.getInstance();
        long startDay = getDayStartMillis(now);
        long startYear = getYearStartMillis(now);
        String timeFormatS = timeFormat.format(time);
		// Checked first: any time at or after tomorrow's midnight gets the full date and time, a
		// case the rule list above leaves out. For example, 25 hours after today's midnight gives
		// yyyy-MM-dd HH:mm.
		if(time >= (startDay + DAY_MILLIS)) {
			// after today
			return dateFormat.format(time) + " " + timeFormatS;
		}
		if(time >= startDay && time < (startDay + DAY_MILLIS)) {
			// today
			return timeFormatS;
		}
		// Earlier branches took everything from today's midnight on, so this covers the 24 hours
		// before it. The next branch covers the 24 hours before that.
		if(time >= (startDay - DAY_MILLIS)) {
			// yesterday
			return ResourceUtils.getFormattedString(PtrStringIds.core_foundation_yesterday_format, timeFormatS);
		}
		if(time >= (startDay - DAY_MILLIS * 2)) {
			// the day before yesterday
			return ResourceUtils.getFormattedString(PtrStringIds.core_foundation_2day_ago_format, timeFormatS);
		}
		// Only reached for times older than the day before yesterday. On the first day of a year
		// startYear equals startDay, so a time from the previous year's last day still shows as
		// yesterday rather than with a full date.
		if(time >= startYear) {
			// this year
			return monthDayFormat.format(time) + " " + timeFormatS;
		}
		//before this year
		return dateFormat.format(time) + " " + timeFormatS;
	}
	
	/**
	 * Format relative date.
	 * 	0. 如果是今天，显示 HH:mm
	 * 	1. 如果是昨天，显示“昨天”
	 * 	2. 如果是6天内，显示星期几
	 *  3. 如果是今年，显示 MM-dd
	 *  4. 如果是今年以前，显示 yyyy-MM-dd
	 *
	 * @param time the time
	 * @return the string
	 */
    private static String formatRelativeDate(long time){
        
        // Figure out what day it is.
        Calendar now = Calendar.getInstance();
        long startDay = getDayStartMillis(now);
        long startYear = getYearStartMillis(now);
        
		if(time >= (startDay + DAY_MILLIS)) {
			// after today
			return dateFormat.format(time);
		}
		if(time >= startDay && time < (startDay + DAY_MILLIS)) {
			// today
			return timeFormat.format(time);
		}
		if(time >= (startDay - DAY_MILLIS)) {
			// yesterday
			return ResourceUtils.getString(PtrStringIds.core_foundation_yesterday);
		}
		// Times from six days before today's midnight up to yesterday's midnight show the weekday
		// name, in full because of the EEEE pattern.
		if(time >= (startDay - DAY_MILLIS * 6L)) {
			// last week
			return weekdayFormat.format(time);
		}
		if(time >= startYear) {
			// this year
			return monthDayFormat.format(time);
		}
		//before this year
		return dateFormat.format(time);
	}
    
    private static long getDayStartMillis(Calendar now) {
        // The three-field constructor leaves hour, minute and second at zero in the default time
        // zone. This gives the start of the day that now falls on.
        Calendar c = new GregorianCalendar(now.get(Calendar.YEAR),
                    now.get(Calendar.MONTH),
                    now.get(Calendar.DATE));
		return c.getTimeInMillis();
    }
    private static long getYearStartMillis(Calendar now) {
        // Month 0 is January, so this is midnight at the start of now's year.
        Calendar c =new GregorianCalendar(now.get(Calendar.YEAR), 0, 1, 0, 0);
		return c.getTimeInMillis();
    }
	
	/**
	 * The formatters keep the zone they had when built. Call this after the device's default zone
	 * changes so later output uses the new zone.
	 */
	public static void updateTimeZones() {
		timeFormat.setTimeZone(TimeZone.getDefault());
		timeSecondsFormat.setTimeZone(TimeZone.getDefault());
		weekdayFormat.setTimeZone(TimeZone.getDefault());
		monthDayFormat.setTimeZone(TimeZone.getDefault());
		dateFormat.setTimeZone(TimeZone.getDefault());
		dotDateFormat.setTimeZone(TimeZone.getDefault());
		shortDateTimeFormat.setTimeZone(TimeZone.getDefault());
		minuteDateTimeFormat.setTimeZone(TimeZone.getDefault());
		dateTimeFormat.setTimeZone(TimeZone.getDefault());
		localDateFormat.setTimeZone(TimeZone.getDefault());
		dateTimeMillisFormat.setTimeZone(TimeZone.getDefault());
		
		prettyFullFormat.setTimeZone(TimeZone.getDefault());
		prettyDateTimeFormat.setTimeZone(TimeZone.getDefault());
		prettyMonthDayFormat.setTimeZone(TimeZone.getDefault());
	}
	
	/**
	 * Parses a yyyy-MM-dd HH:mm:ss string with the shared formatter and renders it in formatDate's
	 * relative form. Empty or unparseable input gives "".
	 */
	public static String formatParsedDateTime(String dateTime) {
		if (TextUtils.isEmpty(dateTime)) {
			return "";
		}
		try {
			Date d = dateTimeFormat.parse(dateTime);
			return formatDate(d.getTime());
		} catch (Exception e) {}
		return "";
	}
	
	/**
	 * Each call replaces every formatter and reads LocaleUtils.getLocale() again, so calling it
	 * after a locale change picks up the new locale. The local date pattern comes from a string
	 * resource rather than a literal.
	 */
	public static void initFormatters() {
		timeFormat = new SimpleDateFormat("HH:mm", LocaleUtils.getLocale());
		timeSecondsFormat = new SimpleDateFormat("HH:mm:ss", LocaleUtils.getLocale());
		weekdayFormat = new SimpleDateFormat("EEEE", LocaleUtils.getLocale());
		monthDayFormat =  new SimpleDateFormat("MM-dd", LocaleUtils.getLocale());
		dateFormat = new SimpleDateFormat("yyyy-MM-dd", LocaleUtils.getLocale());
		dotDateFormat = new SimpleDateFormat("yyyy.MM.dd", LocaleUtils.getLocale());
		shortDateTimeFormat = new SimpleDateFormat("yy-M-d H:mm", LocaleUtils.getLocale());
		minuteDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", LocaleUtils.getLocale());
		dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", LocaleUtils.getLocale());
		localDateFormat = new SimpleDateFormat(ResourceUtils.getString(PtrStringIds.core_foundation_date_format_1),
				LocaleUtils.getLocale());
		dateTimeMillisFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss.SSS", LocaleUtils
				.getLocale());
		
		prettyFullFormat = new PrettyDateFormat("# HH:mm", "yyyy年MM月dd日 HH:mm");
		prettyDateTimeFormat = new PrettyDateFormat("# HH:mm", "yyyy-MM-dd HH:mm");
		prettyMonthDayFormat = new PrettyDateFormat("# HH:mm", "MM-dd HH:mm");
	}
	
	public static String formatDuration(int seconds) {
		if (seconds <= 0 ) return "00:00";
		// seconds / 60 < 60 means under 3600 seconds, which is shown as mm:ss, so 125 gives 02:05.
		// From an hour up the format is HH:mm:ss. For example, 3725 gives h = 1, min = 62 % 60 = 2
		// and sec = 3725 - 3600 - 120 = 5, so 01:02:05.
		if (seconds / 60 < 60) {
			int min = seconds / 60;
			int sec = seconds % 60;
			return padTwoDigits(min) + ":" + padTwoDigits(sec);
		} else {
			// Caps at 99:59:59 once the hour count passes 99, that is from 360,000 seconds on.
			// Exactly 99 hours still prints in full as 99:00:00.
			if (seconds / 3600 > 99) return "99:59:59";
			int h = seconds / 3600;
			int min = seconds / 60 % 60;
			int sec = seconds - h * 3600 - min * 60;
			return padTwoDigits(h) + ":" + padTwoDigits(min) + ":" + padTwoDigits(sec);
		}
	}
	
	public static String padTwoDigits(int n) {
		// Zero to nine get a leading zero. Negatives and values of ten or more are left as they
		// are, so 100 stays 100.
		return (n >= 0 && n < 10) ? ("0" + Integer.toString(n)) : ("" + n);
	}
	
	private static boolean isDateTimeString(String dateTimeStr) {
		// The pattern is compiled on every call, and matches() requires the whole string to fit.
		// It needs a 19xx or 20xx year, then month and day with an optional leading zero, then
		// hour, minute and second. After that come one separator character and one to three
		// fraction digits, so a string without a fraction does not match.
		Pattern pattern = Pattern
				.compile("((19|20)[0-9]{2})-(0?[1-9]|1[012])-(0?[1-9]|[12][0-9]|3[01]) ([01]?[0-9]|2[0-3]):[0-5][0-9]:[0-5][0-9].([0-9][0-9][0-9]|[0-9][0-9]|[0-9])");
		Matcher match = pattern.matcher(dateTimeStr);
		return match.matches();
	}
	
	/**
	 * Format relative date string.
	 *
	 * @param time the time
	 * @return the string
	 */
    public static String formatDate(long time) {
        return formatRelativeDate(time);
    }
	
	/**
	 * These getters return the shared instances themselves. Any change a caller makes to one, such
	 * as its zone, affects every other user of this class.
	 */
	public static PrettyDateFormat getPrettyMonthDayFormat() {
		return prettyMonthDayFormat;
	}
	
	public static SimpleDateFormat getDateTimeFormat() {
		return dateTimeFormat;
	}
	
	public static SimpleDateFormat getDateTimeMillisFormat() {
		return dateTimeMillisFormat;
	}
	
	public static String formatDateTimeMillis(long createTime){
		return dateTimeMillisFormat.format(createTime);
	}

	/** The time in the given pattern, e.g. "HH:mm". */
	public static String format(Date date, String pattern) {
		// Builds a new formatter on each call, so any pattern works but nothing is reused.
		return new SimpleDateFormat(pattern, LocaleUtils.getLocale()).format(date);
	}

	public static String formatTime(long time) {
		return timeFormat.format(time);
	}

	/** Whole days from today's start to the day of time: 0 today, 1 yesterday, -1 tomorrow. */
	private static long daysAgo(long time) {
		long startDay = getDayStartMillis(Calendar.getInstance());
		// Times from today's midnight on give zero or a negative count: ten in the morning gives
		// 0, and one in the morning tomorrow gives -(25h / 24h) = -1. Earlier times use (startDay
		// - time - 1) / DAY_MILLIS + 1. One millisecond before midnight gives 1, exactly 24 hours
		// before gives 0 + 1 = 1, and one millisecond earlier gives 2. The -1 keeps each midnight
		// in the later day.
		return time >= startDay ? -((time - startDay) / DAY_MILLIS) : (startDay - time - 1) / DAY_MILLIS + 1;
	}

	public static boolean isToday(long time) {
		return daysAgo(time) == 0;
	}

	public static boolean isYesterday(long time) {
		return daysAgo(time) == 1;
	}

	public static boolean isDayBeforeYesterday(long time) {
		return daysAgo(time) == 2;
	}

	public static boolean isTomorrow(long time) {
		return daysAgo(time) == -1;
	}

	public static boolean isDayAfterTomorrow(long time) {
		return daysAgo(time) == -2;
	}

	/** Days left of the seven an offline clock is kept: 7 for today, 6 for yesterday, ... */
	public static int getRemainDays(long time) {
		// Six days ago gives 1 and seven days ago gives 0, with older times going negative. A
		// future time gives more than 7, so tomorrow gives 8.
		return (int) (7 - daysAgo(time));
	}

	public static boolean isRemainDaysExpired(long time) {
		// True once the time lies seven or more calendar days back.
		return getRemainDays(time) <= 0;
	}
}

package com.dornemex.eas.eclite.ui.utils;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A date format that writes today and yesterday by name: within those two days it uses the near
 * pattern, where "#" stands for 今天 or 昨天; other dates use the full pattern.
 */
public class PrettyDateFormat extends SimpleDateFormat {
    private final String nearPattern;
    private final SimpleDateFormat fullFormat;

    public PrettyDateFormat(String nearPattern, String fullPattern) {
        super(fullPattern);
        this.nearPattern = nearPattern;
        this.fullFormat = new SimpleDateFormat(fullPattern);
    }

    @Override
    public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
        Calendar day = Calendar.getInstance(getTimeZone());
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long today = day.getTimeInMillis();
        long time = date.getTime();
        String name = time >= today && time < today + 86400000L ? "今天"
                : time >= today - 86400000L && time < today ? "昨天" : null;
        if (name == null) {
            fullFormat.setTimeZone(getTimeZone());
            return fullFormat.format(date, toAppendTo, pos);
        }
        SimpleDateFormat near = new SimpleDateFormat(nearPattern.replace("#", "'" + name + "'"));
        near.setTimeZone(getTimeZone());
        return near.format(date, toAppendTo, pos);
    }
}

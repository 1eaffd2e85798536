// Stand-in for the app's fork of haibin CalendarView, CustomCalendarView (com.haibin:calendarview
// is not served): the range calendar with the fork's setters and the obfuscated month moves
// p (to today's month), q (next month) and r (previous month).
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;

public class CustomCalendarView extends CalendarView {

    public CustomCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        minRange = Calendar.of(minYear, minMonth, minDay);
        maxRange = Calendar.of(maxYear, maxMonth, maxDay);
        render();
    }

    public void setSelectStartCalendar(Calendar calendar) {
        setSelectStartCalendarWithoutScroll(calendar);
        showMonth(calendar.getYear(), calendar.getMonth());
    }

    public void setSelectStartCalendarWithoutScroll(Calendar calendar) {
        selectStart = calendar;
        selectEnd = null;
        render();
    }

    public void setSelectEndCalendar(int year, int month, int day) {
        selectEnd = Calendar.of(year, month, day);
        render();
    }

    /** scrollToCurrent: shows today's month, or the nearest month of the range. */
    public void p(boolean smoothScroll) {
        java.util.Calendar today = java.util.Calendar.getInstance();
        int key = Math.max(minRange.getYear() * 100 + minRange.getMonth(),
                Math.min(maxRange.getYear() * 100 + maxRange.getMonth(),
                        today.get(java.util.Calendar.YEAR) * 100 + today.get(java.util.Calendar.MONTH) + 1));
        showMonth(key / 100, key % 100);
    }

    /** scrollToNext */
    public void q(boolean smoothScroll) {
        showMonth(shownMonth == 12 ? shownYear + 1 : shownYear, shownMonth == 12 ? 1 : shownMonth + 1);
    }

    /** scrollToPre */
    public void r(boolean smoothScroll) {
        showMonth(shownMonth == 1 ? shownYear - 1 : shownYear, shownMonth == 1 ? 12 : shownMonth - 1);
    }
}

// Stand-in for haibin CalendarView (com.haibin:calendarview is not served): shows one month as a
// 7-column grid of days within a range; a tap picks the start of a range, the next later tap its end.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one month as rows of text cells, rebuilt after each selection or month change. The
 * library's view swipes between months in a pager; this stub changes month only through showMonth,
 * and draws nothing until render first runs, since the constructor only chooses the month to show.
 */
public class CalendarView extends LinearLayout {
    protected Calendar minRange = Calendar.of(1900, 1, 1);
    protected Calendar maxRange = Calendar.of(2099, 12, 31);
    protected Calendar selectStart, selectEnd;
    protected int shownYear, shownMonth;
    private OnCalendarRangeSelectListener rangeListener;
    private OnMonthChangeListener monthListener;
    private OnCalendarInterceptListener interceptListener;

    public interface OnCalendarRangeSelectListener {
        /** a day outside the range was tapped */
        void onCalendarSelectOutOfRange(Calendar calendar);

        /** the picked range is longer or shorter than allowed (no limit is set here) */
        void b(Calendar calendar, boolean isOutOfMinRange);

        /** a day was picked as start (isEnd false) or end (isEnd true) of the range */
        void c(Calendar calendar, boolean isEnd);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnCalendarInterceptListener {
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        java.util.Calendar today = java.util.Calendar.getInstance();
        shownYear = today.get(java.util.Calendar.YEAR);
        shownMonth = today.get(java.util.Calendar.MONTH) + 1;
    }

    public void setOnCalendarRangeSelectListener(OnCalendarRangeSelectListener listener) {
        rangeListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthListener = listener;
    }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener listener) {
        interceptListener = listener;
    }

    public Calendar getMinRangeCalendar() {
        return minRange;
    }

    public Calendar getMaxRangeCalendar() {
        return maxRange;
    }

    /** The picked days from start to end, or empty while the range has no end. */
    public List<Calendar> getSelectCalendarRange() {
        List<Calendar> days = new ArrayList<>();
        if (selectStart == null || selectEnd == null) {
            return days;
        }
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(selectStart.getTimeInMillis());
        while (true) {
            Calendar day = Calendar.of(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1,
                    c.get(java.util.Calendar.DAY_OF_MONTH));
            if (day.key() > selectEnd.key()) {
                return days;
            }
            days.add(day);
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
    }

    /** The start of the range being picked. */
    public Calendar getSelectedCalendar() {
        return selectStart;
    }

    protected void showMonth(int year, int month) {
        int key = year * 100 + month;
        if (key < minRange.getYear() * 100 + minRange.getMonth() || key > maxRange.getYear() * 100 + maxRange.getMonth()) {
            return;
        }
        shownYear = year;
        shownMonth = month;
        render();
        if (monthListener != null) {
            monthListener.onMonthChange(year, month);
        }
    }

    protected void render() {
        removeAllViews();
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(shownYear, shownMonth - 1, 1);
        int offset = c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int days = c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        LinearLayout row = null;
        for (int cell = 0; cell < offset + days; cell++) {
            if (cell % 7 == 0) {
                row = new LinearLayout(getContext());
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            TextView text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            if (cell >= offset) {
                final Calendar day = Calendar.of(shownYear, shownMonth, cell - offset + 1);
                text.setText(String.valueOf(day.getDay()));
                boolean inRange = day.key() >= minRange.key() && day.key() <= maxRange.key();
                boolean picked = selectStart != null && (day.key() == selectStart.key()
                        || selectEnd != null && day.key() >= selectStart.key() && day.key() <= selectEnd.key());
                // Colors are fixed here, while the library takes its day and selection colors from
                // the view's XML attributes.
                text.setTextColor(!inRange ? Color.LTGRAY : picked ? Color.WHITE : Color.BLACK);
                text.setBackgroundColor(picked ? Color.rgb(0x33, 0x88, 0xff) : Color.TRANSPARENT);
                text.setOnClickListener(v -> onDayClick(day, inRange));
            }
            row.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void onDayClick(Calendar day, boolean inRange) {
        if (!inRange) {
            if (rangeListener != null) {
                rangeListener.onCalendarSelectOutOfRange(day);
            }
            return;
        }
        if (interceptListener != null && interceptListener.onCalendarIntercept(day)) {
            interceptListener.onCalendarInterceptClick(day, true);
            return;
        }
        boolean isEnd = selectStart != null && selectEnd == null && day.key() >= selectStart.key();
        if (isEnd) {
            selectEnd = day;
        } else {
            selectStart = day;
            selectEnd = null;
        }
        render();
        if (rangeListener != null) {
            rangeListener.c(day, isEnd);
        }
    }
}
